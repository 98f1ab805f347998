/*
 * Stand-in for the Google Mobile Ads SDK (not served here): see MobileAds. The view that holds a
 * native ad's assets; a tap on the call to action counts as a click on the ad.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(final NativeAd nativeAd) {
        // Unlike the SDK, only the call-to-action view is made clickable, any click listener it
        // had is replaced, and no impression is recorded.
        if (callToActionView != null) {
            callToActionView.setOnClickListener(view -> nativeAd.performClick(null));
        }
    }
}
