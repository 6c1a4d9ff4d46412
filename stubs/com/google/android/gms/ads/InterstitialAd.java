// Stand-in for AdMob's interstitial (ad services are not rebuilt here): a request loads at once;
// showing logs it and leaves the ad unloaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String mAdUnitId;
    private boolean mLoaded;

    /**
     * The context is ignored in this stub, while AdMob's interstitial uses it to load and show the
     * ad.
     */
    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(final AdRequest request) {
        mLoaded = true;
        Log.d(TAG, "loaded " + mAdUnitId);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.d(TAG, "shown " + mAdUnitId);
    }
}
