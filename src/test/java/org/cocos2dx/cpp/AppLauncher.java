/*
 * Runs AppActivity under Robolectric as a timed launch, not as a check. Log output is sent to
 * standard output and the activity is set up. The main looper is idled every 100 ms until the
 * deadline, and then the activity is paused, stopped and destroyed.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The README's start command: the app in the foreground for -Dseconds (5 by default). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The seconds property is read as a long, so -Dseconds=2 gives a deadline 2000 ms ahead.
        final long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        controller.pause().stop().destroy();
    }
}
