/*
 * Launches Splash with location enabled but no permission granted, and accepts the app's own
 * permission dialog. That starts the runtime request, and the test feeds a denial back through
 * onRequestPermissionsResult. It checks that the request included fine location, that the denial
 * shows the denied_locate toast and finishes Splash, and that nothing else starts after a further
 * second of idling.
 */
package com.galtedor.vana.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import java.util.Arrays;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** Launched without location permission, the app asks for it; when the user denies it the app says why and closes. */
@RunWith(RobolectricTestRunner.class)
public class LocationDeniedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void deniedLocationClosesTheApp() {
        // Unlike the other splash tests, this one does not call grantPermissions, so the
        // permission dialog appears.
        AppHarness.enableLocation(37.5665, 126.978);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        FragmentActivity screen = (FragmentActivity) splash;
        assertTrue(AppHarness.describe(splash), AppHarness.idleUntil(() ->
                screen.getSupportFragmentManager().findFragmentByTag("permission-dialog") != null, 5_000));

        // Allow on the app's dialog, found by its tag, is what triggers the runtime permission
        // request.
        screen.getSupportFragmentManager().findFragmentByTag("permission-dialog").requireView()
                .findViewById(R.id.btnPermissionAllow).performClick();
        AppHarness.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 2_000);
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Robolectric records the runtime request as a started activity with the
        // request-permissions action. Reading it takes it off the started-activity queue, so the
        // final null check sees only what starts afterwards.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Gives one DENIED result per requested permission, matching the array lengths that the
        // callback receives.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppHarness.idleUntil(splash::isFinishing, 2_000);

        assertEquals(splash.getString(R.string.denied_locate),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(splash.isFinishing());
        // Idles another second so that anything scheduled after finishing would have started
        // before the null check.
        AppHarness.idleUntil(() -> false, 1_000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
