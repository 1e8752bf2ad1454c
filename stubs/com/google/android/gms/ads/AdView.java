// Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): an empty view;
// a request is only logged, nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdStandIn", "banner requested");
    }

    public void destroy() {
    }
}
