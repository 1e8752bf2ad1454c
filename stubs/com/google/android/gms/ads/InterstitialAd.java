// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): a load is logged
// and reported loaded at once; show() logs and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdStandIn";
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "interstitial requested: " + adUnitId);
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i(TAG, "interstitial shown: " + adUnitId);
    }
}
