package com.explorestack.consent;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the consent SDK's form. There is no server to load it from, so load() is done at
 * once, and showAsActivity() shows a plain dialog that asks whether ads may be personalised: YES
 * closes the form as PERSONALIZED, NO as NON_PERSONALIZED.
 */
public class ConsentForm
{
    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Context context, ConsentFormListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void load()
    {
        loaded = true;
        listener.onConsentFormLoaded();
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void showAsActivity()
    {
        listener.onConsentFormOpened();
        new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setMessage("May the ads you see be personalised?")
                .setPositiveButton("YES", (dialog, which) -> close(Consent.Status.PERSONALIZED))
                .setNegativeButton("NO", (dialog, which) -> close(Consent.Status.NON_PERSONALIZED))
                .show();
    }

    private void close(Consent.Status status)
    {
        listener.onConsentFormClosed(new Consent(status));
    }

    public static class Builder
    {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener)
        {
            this.listener = listener;
            return this;
        }

        public ConsentForm build()
        {
            return new ConsentForm(context, listener);
        }
    }
}
