package com.galtedor.vana.thirdparty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.home.match.main.MatchMainFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A campaign push's link, opened while Home runs, goes through DeepLinkActivity to Home, which shows the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class BrazeDeepLinkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        // Koin's global context is stopped after each test, so the next app start in this JVM can
        // start it again.
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aMatchListLinkOpensHomesMatchTab() {
        Activity home = AppHarness.signIn("seed:jisoo");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);

        // setPackage keeps the broadcast to receivers in this app.
        home.sendBroadcast(new Intent("com.galtedor.vana.intent.APPBOY_NOTIFICATION_OPENED")
                .setPackage(home.getPackageName()).putExtra("uri", "vana://matchlist"));
        Activity linked = AppHarness.followFrom(home, 10_000);

        // The link starts a fresh Home rather than returning to the running one.
        assertTrue(AppHarness.describe(linked), linked instanceof HomeActivity && linked != home);
        // The tab's fragment can become visible only after the activity is set up, so the check is
        // polled.
        assertTrue(AppHarness.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) linked).getSupportFragmentManager().getFragments()) {
                if (f instanceof MatchMainFragment && f.isVisible()) return true;
            }
            return false;
        }, 10_000));
    }
}
