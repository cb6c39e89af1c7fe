/*
 * Builds up launches and then checks the popup chain. It signs in once, relaunches through
 * SplashActivity from a launcher intent, switches Home's tab, and finds each popup by its fragment
 * tag, AppReviewPopup and then AppReviewYesPopup, pressing btnPositive on each. The test then
 * checks the outcome in two places: the server's meta for the account, and the next activity start
 * the shadow application recorded. Koin's global context is stopped after each test, so whatever
 * the app registered there does not carry into the next test.
 */
package com.galtedor.vana.ui.dialog.appReview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.splash.SplashActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.server.ReplacementServer;

/**
 * With the review popup switched on in Remote Config, a user who has opened the app ten times sees the
 * review prompt on switching Home's tab; choosing to rate opens the store page and records the review
 * in meta on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {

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
    public void reviewPromptOnTabSwitchRecordsTheAnswer() {
        // The flag is set before sign-in starts any screen, so it is already in place whenever the
        // app reads it.
        FirebaseRemoteConfig.getInstance().setRemoteValue("AOS_SHOW_APPREVIEW_POPUP", true);
        String me = server.seedAccountId("jisoo");
        Activity home = AppHarness.signIn("seed:jisoo");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The loop runs for launch 2 through 10, which is nine relaunches. The sign-in's own start
        // makes the first launch.
        for (int launch = 2; launch <= 10; launch++) {
            // Each relaunch replaces home, so only the Home reached by the last launch is checked
            // and used below.
            home = AppHarness.follow(SplashActivity.class, launcher, 3_000);
        }
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);

        home.findViewById(R.id.btnHomeMatch).performClick();
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // idleUntil returns false if the tag is still missing after 10 s, which fails the assert.
        // The cast on the next line relies on this wait.
        assertTrue(AppHarness.idleUntil(() -> fragments.findFragmentByTag("AppReviewPopup") != null, 10_000));
        ((DialogFragment) fragments.findFragmentByTag("AppReviewPopup")).requireView()
                .findViewById(R.id.btnPositive).performClick();
        assertTrue(AppHarness.idleUntil(() -> fragments.findFragmentByTag("AppReviewYesPopup") != null, 5_000));
        ((DialogFragment) fragments.findFragmentByTag("AppReviewYesPopup")).requireView()
                .findViewById(R.id.btnPositive).performClick();

        // String.valueOf accepts either a Boolean true or the string "true". A missing key gives
        // "null", which keeps the poll going until it times out.
        assertTrue(AppHarness.idleUntil(() -> "true".equals(
                String.valueOf(server.metaOf(me, "client.appreview.android.user_written"))), 5_000));
        // This takes the next recorded start from the application's shadow. A null result means
        // the store page was never opened.
        Intent store = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is expected to carry this app's package name in its data URI.
        assertTrue(store.getDataString(), store.getDataString().contains(home.getPackageName()));
    }
}
