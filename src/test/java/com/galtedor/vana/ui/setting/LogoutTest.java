/*
 * Signs in, confirms logout from Settings, then relaunches the app through its launcher intent.
 * Landing on sign-in both times shows that no session survived the logout.
 */
package com.galtedor.vana.ui.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.sign.SignActivity;
import com.galtedor.vana.ui.splash.SplashActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings' logout, confirmed, returns to sign-in, and the next launch no longer finds a session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Only its side effect is needed here, because this class never reads the returned server.
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void logoutReturnsToSignInWithTheSessionCleared() {
        // No account id is kept, since nothing here is looked up on the server.
        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);

        setting.findViewById(R.id.btnLogout).performClick();
        FragmentActivity screen = (FragmentActivity) setting;
        // The logout dialog is a fragment tagged LOGOUT, and it must exist before its positive
        // button can be pressed.
        assertTrue(AppHarness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("LOGOUT") != null, 5_000));
        screen.getSupportFragmentManager().findFragmentByTag("LOGOUT").requireView().findViewById(R.id.btnPositive).performClick();
        Activity next = AppHarness.followFrom(setting, 10_000);
        assertTrue(AppHarness.describe(next), next instanceof SignActivity);

        // The same intent a home-screen launcher sends, here given to SplashActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity relaunched = AppHarness.follow(SplashActivity.class, launcher, 10_000);
        // A fresh launch that ends on SignActivity rather than Home shows the session is gone.
        assertTrue(AppHarness.describe(relaunched), relaunched instanceof SignActivity);
    }
}
