/*
 * Signs in as the seeded account mina and reaches Home. The server then marks the account as
 * blocked. The block push reaches the app through the push sink set up during sign-in. The test
 * polls Home's fragment manager until a BannedDialog is shown under its tag.
 */
package com.galtedor.vana.ui.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.dialog2.BannedDialog;
import com.galtedor.vana.ui.home.HomeActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** A signed-in account blocked on the server gets the block push, and the screen it is on shows the banned dialog. */
@RunWith(RobolectricTestRunner.class)
public class BlockStatusPushTest {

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
    public void blockedAccountSeesTheBannedDialog() {
        Activity home = AppHarness.signIn("seed:mina");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);

        // Punishing the account on the server sends the push; the test itself never calls the app.
        server.punish(server.seedAccountId("mina"), "blocked");

        // The dialog arrives after the push is posted to the main looper, so the check is polled
        // for up to ten seconds.
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> ((FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("tag-banned-dialog") instanceof BannedDialog, 10_000));
    }
}
