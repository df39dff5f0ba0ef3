package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

/**
 * Stand-in for the Appodeal ad SDK's native ad view, inflated from the native_ad layout. With no
 * ad network here there is no ad to draw, so it stays an empty frame.
 */
public class NativeAdViewContentStream extends FrameLayout
{
    public NativeAdViewContentStream(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd)
    {
    }
}
