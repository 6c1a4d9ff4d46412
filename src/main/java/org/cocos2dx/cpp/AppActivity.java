/*
 * Android host activity for a cocos2d-x game. It reserves room for an anchored banner, then sets
 * up in-app purchases and Firebase Remote Config, and starts ad initialization once the config
 * fetch completes or fails. Static fields share state with the static helpers: `me` is the
 * activity instance, `ActRunning` tracks foreground state, and `remoteConfigFetched` gates every
 * remote-config getter. `heightPixels` is assigned before `super.onCreate` runs.
 */
package org.cocos2dx.cpp;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import iap.PurchaseManager;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /**
     * Set true in onStart/onResume and false in onPause/onStop/onDestroy. The delayed interstitial
     * task reads it so no ad is shown while the activity is not in the foreground.
     */
    static boolean ActRunning = true;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Becomes true only when fetchAndActivate succeeds. Until then every config getter returns its
     * hard-coded default.
     */
    private static boolean remoteConfigFetched;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private PurchaseManager mPurchaseManager;
    /**
     * The most recently created instance, used as the context and activity by requestReview and
     * the interstitial timer task.
     */
    private static AppActivity me;
    private static boolean remove_ads;

    /**
     * Converts the screen width from pixels to dp and asks for a landscape anchored adaptive
     * banner of that width. For example, 2400 px at density 3.0 gives 800 dp.
     */
    private AdSize getAdSize(final AppActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so a width of 800.7 dp becomes 800.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        me = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        remove_ads = false;

        // The UNLOCK_LEVELS preference doubles as the ad-removal flag. If reading it throws, for
        // example when the stored value is not a boolean, the flag stays false and ads are kept.
        final SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        try {
            remove_ads = settings.getBoolean("UNLOCK_LEVELS", false);
        } catch (final Exception ignored) {
        }

        // Reserve room for the banner unless ads were removed
        if (remove_ads) {
            // With ads removed no banner space is reserved. Otherwise the banner's pixel height is
            // reserved.
            heightPixels = 0;
        } else {
            final AdSize adSize = getAdSize(this);
            heightPixels = adSize.getHeightInPixels(this);
        }

        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        ADActivity.activity = this;

        // A non-root instance stops here, after the base setup. It gets no purchase manager, no
        // remote config and no ad initialization. getPurchaseManager creates the manager lazily
        // for that case.
        if (!this.isTaskRoot()) {
            return;
        }

        mPurchaseManager = new PurchaseManager(this);

        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Builds default settings, so the fetch interval is the library's default.
            final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // The listener is tied to this activity through the Activity overload of
            // addOnCompleteListener.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                remoteConfigFetched = true;
                                Log.d("firebase", "remote config fetch successfull");
                            } else {
                                Log.e("firebase", "remote config fetch failed");
                            }

                            // Ads are initialized on failure too. With a failed fetch,
                            // randomInter() returns false, so no delayed interstitial is
                            // scheduled.
                            initRandomInter();
                            ADActivity.AdsInitialize();
                            ADActivity.initUnityAds();
                        }
                    });
        } catch (final Exception e) {
            // If Remote Config setup throws synchronously, the same initialization runs without
            // any config values.
            initRandomInter();
            ADActivity.AdsInitialize();
            ADActivity.initUnityAds();
        }
    }

    @NonNull
    public static PurchaseManager getPurchaseManager() {
        // Takes the activity from Cocos2dxHelper and casts it, so it must be an AppActivity.
        final AppActivity activity = (AppActivity) Cocos2dxHelper.getActivity();
        if (activity.mPurchaseManager == null) {
            activity.mPurchaseManager = new PurchaseManager(activity);
        }
        return activity.mPurchaseManager;
    }

    /**
     * Converts 50 dp to pixels. For example, density 2.75 gives 137.5.
     */
    public static float dptopix() {
        final float density = getContext().getResources().getDisplayMetrics().density;
        return 50 * density;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActRunning = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActRunning = true;
    }

    @Override
    protected void onPause() {
        ActRunning = false;
        super.onPause();
        Log.v(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActRunning = false;
        Log.v(TAG, "OnStop");
    }

    @Override
    protected void onDestroy() {
        ActRunning = false;
        super.onDestroy();
        Log.v(TAG, "onDestroy");
    }

    /**
     * The prefix check is case-sensitive. Manufacturer "abc" with model "X1" gives "Abc X1", and
     * model "abc X1" gives "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace character. Non-letters
     * leave the pending flag set, so "1abc def" becomes "1Abc Def". Null or empty input is
     * returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Logs the event with an empty parameter bundle. It relies on onCreate having set
     * mFirebaseAnalytics.
     */
    static void logEvent(final String pEventName) {
        final Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(pEventName, params);
    }

    static void logEvent(final String pEventName, final Bundle pBundle) {
        mFirebaseAnalytics.logEvent(pEventName, pBundle);
    }

    /**
     * Same pattern for each getter below: it returns false or 0 before a successful fetch or if
     * the lookup throws. After a fetch it returns the Remote Config value, and the library
     * supplies its own default when the key is absent.
     */
    static boolean allUnlocked() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("allUnlocked");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static boolean easyPuzzle() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("easyPuzzle");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static boolean easyFuel() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("easyFuel");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static boolean reqReviewAfterPurchase() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("reqReviewAfterPurchase");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    /**
     * Returns 0 until the config is fetched.
     */
    static long dialogAfterCanceledPurchase() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getLong("dialogAfterCanceledPurchase");
            }
        } catch (final Exception ignored) {
        }
        return 0;
    }

    static boolean inappsLowCost() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("inappsLowCost");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static boolean randomInter() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("randomInter");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static long getRandomInterMs() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getLong("randomInterMs");
            }
        } catch (final Exception ignored) {
        }
        // 480000 ms is 8 × 60 × 1000, used when no fetched value is available.
        return 480000; // 8 min
    }

    static boolean loadAdmobFloor() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("loadAdmobFloor");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    static boolean checkMoreAdmobFloors() {
        try {
            if (remoteConfigFetched) {
                return mFirebaseRemoteConfig.getBoolean("checkMoreAdmobFloors");
            }
        } catch (final Exception ignored) {
        }
        return false;
    }

    public static void requestReview() {
        // The in-app review flow is only attempted on API level 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the static instance as both the factory context and the activity that launches
            // the flow.
            final ReviewManager reviewManager = ReviewManagerFactory.create(me);
            reviewManager.requestReviewFlow().addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                @Override
                public void onSuccess(final ReviewInfo reviewInfo) {
                    // Completion of the review flow is not acted on. The success callback is
                    // empty, and failures of either task have no listener.
                    reviewManager.launchReviewFlow(me, reviewInfo).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Called once per fetch completion or setup failure. When the randomInter flag is on, it
     * schedules a single interstitial after getRandomInterMs() milliseconds.
     */
    private static void initRandomInter() {
        if (randomInter()) {
            // One-shot interstitial after the configured delay
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's background thread after its
                    // single run.
                    timer.cancel();
                    // The ad-removal flag is read again when the timer fires, so a purchase made
                    // during the delay suppresses the ad. This runs on the Timer thread, not the
                    // UI thread.
                    final SharedPreferences settings = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
                    boolean remove_ads = false;
                    try {
                        remove_ads = settings.getBoolean("UNLOCK_LEVELS", false);
                    } catch (final Exception ignored) {
                    }

                    // The ad is shown only if the activity is still in the foreground and ads were
                    // not removed.
                    if (ActRunning && !remove_ads) {
                        ADActivity.ShowInterstitialAd();
                    }
                }
            }, getRandomInterMs());
        }
    }
}
