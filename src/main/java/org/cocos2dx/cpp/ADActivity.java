/*
 * Static entry points that start AdMob and Unity Ads and show an AdMob interstitial, all on the
 * activity held in the static activity field. Every method uses that field, so it has to be set
 * before any of them is called. AdsInitialize also creates and requests the interstitial. If
 * ShowInterstitialAd runs before that, mInterstitialAd is still null and only an error is logged.
 * After each show a new request is made, so the next call can find an ad ready.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

public class ADActivity {
    private static final String TAG = "ADActivity";
    // AdMob's published sample interstitial ad unit
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    // The game's Unity Ads id: the maker fills in its own
    private static final String UNITY_GAME_ID = "0000000";
    /**
     * Set from outside and shared by all three methods; nothing here clears it.
     */
    static Activity activity;
    private static InterstitialAd mInterstitialAd;

    static void AdsInitialize() {
        MobileAds.initialize(activity);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Log.d(TAG, "AdMob initialized");
    }

    static void initUnityAds() {
        UnityAds.initialize(activity, UNITY_GAME_ID, false);
        Log.d(TAG, "Unity Ads initialized");
    }

    /**
     * Safe to call from any thread, because the check and the show are posted to the UI thread and
     * run there later. As AdsTest shows, right after the call returns only the first load has
     * happened.
     */
    static void ShowInterstitialAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Requested again straight after showing, so a later call can find a loaded ad
                    // without another AdsInitialize.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                } else {
                    Log.e(TAG, "interstitial not ready");
                }
            }
        });
    }
}
