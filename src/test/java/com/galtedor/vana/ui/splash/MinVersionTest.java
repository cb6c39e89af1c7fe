/*
 * Raises the server's minimum Android version, signs in a seeded user through to Home, then
 * finishes Home and launches Splash again. The second launch must show the NEED_UPDATE
 * SinglePopupDialog and start no activity.
 */
package com.galtedor.vana.ui.splash;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.dialog.SinglePopupDialog;
import com.galtedor.vana.ui.home.HomeActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.server.ReplacementServer;

/** When the server's minimum version is above the app's, the next launch of a signed-in user stops at the update notice. */
@RunWith(RobolectricTestRunner.class)
public class MinVersionTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void tooOldAppShowsTheUpdateNotice() {
        // 99.0.0 is above the app's version, yet the first launch still reaches Home, as the next
        // assertion requires. Only the later launch from Splash is expected to stop.
        server.setMinAndroidVersion("99.0.0");
        Activity home = AppHarness.signIn("seed:jisoo");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        home.finish();

        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        assertTrue(AppHarness.describe(splash), AppHarness.idleUntil(() -> ((FragmentActivity) splash)
                .getSupportFragmentManager().findFragmentByTag("NEED_UPDATE") instanceof SinglePopupDialog, 10_000));
        // No started activity means routing halted at the notice, including the route to Home.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
