// Stand-in for AdMob's AdSize (ad services are not rebuilt here): the landscape anchored adaptive
// banner is 15% of the landscape height, between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int mHeight;

    private AdSize(final int height) {
        mHeight = height;
    }

    /**
     * The width argument is ignored in this stub, while AdMob's adaptive banner works out its
     * height from the width it is given.
     */
    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(final Context context, final int width) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float landscapeHeight = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return new AdSize(Math.max(50, Math.min(90, Math.round(landscapeHeight * 0.15f))));
    }

    public int getHeightInPixels(final Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
