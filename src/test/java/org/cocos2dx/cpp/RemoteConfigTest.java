/*
 * Tests of how AppActivity reads remote config, plus the start helper the other test classes
 * share. start clears AppActivity's private static remoteConfigFetched flag by reflection. It then
 * points the FirebaseRemoteConfig stub at a temporary properties file, or at none, and sets up a
 * new activity. Results are read from Robolectric's captured log and from AppActivity's static
 * getters.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /** Starts AppActivity as in a new process, with the given config template (null: none). */
    static ActivityController<AppActivity> start(final String config) throws Exception {
        final Field fetched = AppActivity.class.getDeclaredField("remoteConfigFetched");
        fetched.setAccessible(true);
        // The target is null because the field is static.
        fetched.setBoolean(null, false);
        if (config == null) {
            // With the property cleared, the stub's FileReader gets a null path and throws.
            // fetchAndActivate then returns a failed task, which the first test expects to see
            // logged.
            System.clearProperty("remoteconfig.file");
        } else {
            final File file = File.createTempFile("remoteconfig", ".properties");
            // The file is removed only when the JVM ends, not when the test finishes.
            file.deleteOnExit();
            Files.writeString(file.toPath(), config);
            System.setProperty("remoteconfig.file", file.getPath());
        }
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    static boolean logged(final String tag, final String message) {
        // The whole message must match exactly, so a longer line with the same beginning does not
        // count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void missingTemplateFailsFetchKeepsDefaultsAndStillInitializesAds() throws Exception {
        start(null);

        assertTrue(logged("firebase", "remote config fetch failed"));
        assertTrue(logged("ADActivity", "AdMob initialized") && logged("ADActivity", "Unity Ads initialized"));
        assertFalse(AppActivity.allUnlocked() || AppActivity.easyPuzzle() || AppActivity.easyFuel()
                || AppActivity.reqReviewAfterPurchase() || AppActivity.inappsLowCost()
                || AppActivity.randomInter() || AppActivity.loadAdmobFloor() || AppActivity.checkMoreAdmobFloors());
        // 480000 must come from AppActivity's own default, because after a failed fetch the stub
        // reads every missing key as 0.
        assertEquals(0, AppActivity.dialogAfterCanceledPurchase());
        assertEquals(480000, AppActivity.getRandomInterMs());
    }

    @Test
    public void fetchedTemplateGivesItsValuesAndDefaultsForAbsentOrBadOnes() throws Exception {
        start("allUnlocked=true\ndialogAfterCanceledPurchase=3\nrandomInter=false\nrandomInterMs=soon\n");

        assertTrue(logged("firebase", "remote config fetch successfull"));
        assertTrue(AppActivity.allUnlocked());
        assertEquals(3, AppActivity.dialogAfterCanceledPurchase());
        assertFalse(AppActivity.randomInter());
        assertFalse(AppActivity.easyFuel());
        // randomInterMs=soon is not a number, yet 480000 is expected, so a bad value falls back to
        // the default; easyFuel is absent and reads false.
        assertEquals(480000, AppActivity.getRandomInterMs());
    }
}
