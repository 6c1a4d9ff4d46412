/*
 * Robolectric tests of AppActivity's static calls. They cover the purchase manager it hands out,
 * the dp-to-pixel conversion, the device name, and whether logEvent and requestReview return on a
 * started activity. Each test that needs an activity starts one through RemoteConfigTest.start.
 * The device-name test only sets the build fields through ShadowBuild.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.RemoteConfigTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import iap.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {
    @Test
    public void getPurchaseManagerKeepsOneManagerPerActivityRootOrNot() throws Exception {
        start(null);
        final PurchaseManager root = AppActivity.getPurchaseManager();
        assertNotNull(root);
        assertSame(root, AppActivity.getPurchaseManager());

        final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Marking the activity as not the task root before setup leads getPurchaseManager to a
        // different manager than the root one, and repeated calls keep returning that same
        // manager.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        final PurchaseManager nonRoot = AppActivity.getPurchaseManager();
        assertNotSame(root, nonRoot);
        assertSame(nonRoot, AppActivity.getPurchaseManager());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dptopixUsesDisplayDensity() throws Exception {
        start(null);
        // The xhdpi qualifier gives a density of 2.0, so the expected 100 px is 50 dp scaled by
        // it.
        assertEquals(100f, AppActivity.dptopix(), 0f);
    }

    @Test
    public void getDeviceNameLeavesOutManufacturerOnlyWhenModelStartsWithIt() {
        // The model starts with the manufacturer, so only the model is kept, with each word
        // capitalized: Samsung Galaxy S7. Pixel 7 does not start with google, so the capitalized
        // manufacturer is put in front.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung galaxy s7");
        assertEquals("Samsung Galaxy S7", AppActivity.getDeviceName());

        ShadowBuild.setManufacturer("google");
        ShadowBuild.setModel("Pixel 7");
        assertEquals("Google Pixel 7", AppActivity.getDeviceName());
    }

    @Test
    public void logEventAndRequestReviewReturnOnStartedActivity() throws Exception {
        // There are no assertions: the test passes as long as none of the three calls throws.
        start(null);
        AppActivity.logEvent("level_start");
        AppActivity.logEvent("level_end", new Bundle());
        AppActivity.requestReview();
    }
}
