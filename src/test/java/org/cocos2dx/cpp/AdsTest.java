/*
 * Robolectric tests of how AppActivity handles ads. Each test starts the activity through
 * RemoteConfigTest.start, with a config template or none. Results are read from the view tree and
 * from the InterstitialAd stub's log. bannerRoom takes the bottom margin left below the game view.
 * interstitialLog cuts each logged line to its first word, such as loaded or shown. Settings are
 * written to the shared preferences file and key that the tests expect AppActivity to read.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.RemoteConfigTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Turns the random interstitial on with a 200 ms delay, well inside the one-second wait in
     * shownAfterTimer.
     */
    private static final String RANDOM_INTER = "randomInter=true\nrandomInterMs=200\n";

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    private static int bannerRoom(final Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams()).bottomMargin;
    }

    private static List<String> interstitialLog() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().map(log -> log.msg.split(" ")[0]).toList();
    }

    /**
     * Sleeps in real time so the app's timer can post its task, then runs the main looper's queued
     * work. It counts shown entries across the whole log of the test so far, so the count only
     * grows.
     */
    private static long shownAfterTimer() throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        return interstitialLog().stream().filter("shown"::equals).count();
    }

    @Test
    public void bannerRoomIsReservedUnlessAdsWereRemoved() throws Exception {
        assertTrue(bannerRoom(start(null).get()) > 0);

        // A string under the key does not count as removed ads; only the boolean true takes the
        // banner room away, as the last check shows.
        settings().edit().putString("UNLOCK_LEVELS", "yes").commit();
        assertTrue(bannerRoom(start(null).get()) > 0);

        settings().edit().putBoolean("UNLOCK_LEVELS", true).commit();
        assertEquals(0, bannerRoom(start(null).get()));
    }

    @Test
    public void randomInterstitialShowsOnlyWhileRunningWithAds() throws Exception {
        start(RANDOM_INTER);
        assertEquals(1, shownAfterTimer());

        start(RANDOM_INTER).pause();
        assertEquals(1, shownAfterTimer());

        start(RANDOM_INTER);
        settings().edit().putBoolean("UNLOCK_LEVELS", true).commit();
        assertEquals(1, shownAfterTimer());
    }

    @Test
    public void showInterstitialAdFromAnotherThreadShowsOnUiThreadThenLoadsNext() throws Exception {
        start(null);
        final Thread thread = new Thread(ADActivity::ShowInterstitialAd);
        thread.start();
        thread.join();
        // Only the load from AdsInitialize is logged, because the show is still waiting on the
        // main looper; idling then runs the show and the reload.
        assertEquals(List.of("loaded"), interstitialLog());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "loaded"), interstitialLog());
    }
}
