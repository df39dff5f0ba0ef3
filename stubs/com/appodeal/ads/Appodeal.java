package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Appodeal ad SDK, which no registry here serves. There is no ad network here,
 * so no ad ever loads: showing and caching load nothing, isLoaded answers false and getNativeAds
 * an empty list.
 */
public class Appodeal
{
    public static final int INTERSTITIAL = 1;
    public static final int BANNER_BOTTOM = 8;
    public static final int NATIVE = 16;

    public static void setBannerViewId(int bannerViewId)
    {
    }

    public static void show(Activity activity, int adTypes)
    {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks)
    {
    }

    public static void cache(Activity activity, int adTypes)
    {
    }

    public static List<NativeAd> getNativeAds(int count)
    {
        return new ArrayList<>();
    }

    public static boolean isLoaded(int adTypes)
    {
        return false;
    }

    public static void destroy(int adTypes)
    {
    }

    public static void updateConsent(boolean consent)
    {
    }
}
