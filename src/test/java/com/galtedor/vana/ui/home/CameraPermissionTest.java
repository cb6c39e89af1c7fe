/*
 * Signs in once for a first Home, then takes DateStore from the running Koin container, sets its
 * last date to yesterday and denies CAMERA on the shadow application. After that it builds a
 * second HomeActivity. This order matters: setup() runs the new Home's lifecycle, so the date and
 * the permission must already be in place. The LIVE_CAMERA_PERMISSION dialog's positive button
 * must then start the application details settings for this package.
 */
package com.galtedor.vana.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.data.store.DateStore;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

/** Home asks for the camera on its first start of a new day while the camera is not allowed; Settings opens the app's details. */
@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // No server field is kept here, because the test only signs in and never queries the
        // server.
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void theNextDayWithoutTheCameraHomeAsksForItAndOpensTheAppsSettings() {
        Activity first = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(first), first instanceof HomeActivity);

        // The next day, with the camera turned off in the phone's settings, Home starts again.
        DateStore dates = org.koin.core.context.GlobalContext.get().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(DateStore.class), null, null);
        // With the stored date one day back, the new Home's start falls on a new day. For example,
        // if today is the 10th, the stored date becomes the 9th.
        dates.setLastDate(LocalDate.now().minusDays(1));
        // Denying the permission on the shadow application makes the app see the camera as not
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // setup() drives the activity through creation to resumed, which is when the dialog is
        // expected to be added.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        DialogFragment[] ask = new DialogFragment[1];
        // The wait needs both the tagged dialog and its view before requireView is used below.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (ask[0] = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("LIVE_CAMERA_PERMISSION")) != null && ask[0].getView() != null, 10_000));
        ask[0].requireView().findViewById(R.id.btnPositive).performClick();
        Intent[] settings = new Intent[1];
        // The start is read from the activity's own shadow, because the dialog's button starts
        // Settings from Home.
        assertTrue(AppHarness.idleUntil(() -> (settings[0] = shadowOf(home).getNextStartedActivity()) != null, 5_000));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings[0].getAction());
        // The data must be "package:" followed by this app's package name, so Settings opens this
        // app's page.
        assertEquals("package:" + home.getPackageName(), settings[0].getDataString());
    }
}
