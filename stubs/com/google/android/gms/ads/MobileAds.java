// Stand-in for the AdMob SDK's entry point (ad services are not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(final Context context) {
        Log.d("MobileAds", "initialized for " + context.getPackageName());
    }
}
