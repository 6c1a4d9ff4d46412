// Stand-in for the Unity Ads SDK (ad services are not rebuilt here).
package com.unity3d.ads;

import android.content.Context;
import android.util.Log;

public class UnityAds {
    /**
     * testMode is ignored in this stub, while Unity Ads serves test ads when it is true.
     */
    public static void initialize(final Context context, final String gameId, final boolean testMode) {
        Log.d("UnityAds", "initialized game " + gameId);
    }
}
