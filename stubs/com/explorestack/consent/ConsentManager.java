package com.explorestack.consent;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the consent SDK, which no registry here serves. The real service finds the consent
 * zone from where the user is; this one takes the country of the context's configured locale: an
 * EU or EEA country, or GB, is in the GDPR zone, any other country in none.
 */
public class ConsentManager
{
    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    private final Context context;

    private ConsentManager(Context context)
    {
        this.context = context;
    }

    public static ConsentManager getInstance(Context context)
    {
        return new ConsentManager(context);
    }

    public Consent.Zone getConsentZone()
    {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return GDPR_COUNTRIES.contains(country) ? Consent.Zone.GDPR : Consent.Zone.NONE;
    }
}
