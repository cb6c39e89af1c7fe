/*
 * Signs in a seeded account, opens Settings from Profile, confirms delete in its dialog, and
 * checks both the screen the app moves to and the server's copy of the profile.
 */
package com.galtedor.vana.ui.setting;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.sign.SignActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** Settings' delete account, confirmed, removes the account on the server and returns to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Set once before the tests and used to seed the account and to look up its profile
     * afterwards.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        // Koin's global context is started when the app starts, so it is stopped after each test
        // to let the next test start it again.
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void deletedAccountIsGoneOnTheServer() {
        String id = server.seedAccountId("taeo");
        Activity home = AppHarness.signIn("seed:taeo");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);

        setting.findViewById(R.id.btnDeleteAccount).performClick();
        FragmentActivity screen = (FragmentActivity) setting;
        // The confirmation dialog is a fragment tagged DELETE_ACCOUNT; the click only opens it, so
        // the test waits for it before pressing its positive button.
        assertTrue(AppHarness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DELETE_ACCOUNT") != null, 5_000));
        screen.getSupportFragmentManager().findFragmentByTag("DELETE_ACCOUNT").requireView().findViewById(R.id.btnPositive).performClick();
        // Given 10 seconds, twice the navigation waits above, for the screen that follows the
        // confirmed deletion.
        Activity next = AppHarness.followFrom(setting, 10_000);

        assertTrue(AppHarness.describe(next), next instanceof SignActivity);
        // profileOf returns null once the server no longer holds the account.
        assertNull(server.profileOf(id));
    }
}
