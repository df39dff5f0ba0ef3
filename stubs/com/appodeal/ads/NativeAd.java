package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ad SDK's native ad. The stand-in SDK loads none.
 */
public interface NativeAd
{
    void destroy();
}
