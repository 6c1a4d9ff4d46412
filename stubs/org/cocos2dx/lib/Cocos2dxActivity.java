// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it lays out a plain
// game view in place of the engine's renderer and keeps heightPixels free below it for the banner.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    protected int heightPixels;
    private boolean mEnableVirtualButton = true;

    public static Context getContext() {
        return sContext;
    }

    public void setEnableVirtualButton(final boolean value) {
        mEnableVirtualButton = value;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        if (!mEnableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        final View gameView = new View(this);
        gameView.setBackgroundColor(Color.DKGRAY);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = heightPixels;
        setContentView(gameView, params);
    }
}
