/*
 * Marks the seeded account taeo as suspended on the server, signs in as it, and checks that the
 * sign-in screen stays in front and shows the ReportedDialog fragment.
 */
package com.galtedor.vana.ui.sign;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.dialog2.ReportedDialog;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** A suspended account signing in gets the suspension notice instead of Home. */
@RunWith(RobolectricTestRunner.class)
public class SuspendedSignInTest {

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
    public void aSuspendedAccountGetsTheNoticeInsteadOfHome() {
        // The punishment is set before signing in so the sign-in flow meets it.
        server.punish(server.seedAccountId("taeo"), "suspended");
        // The seed: prefix names an account the server already holds, the one punished above.
        Activity sign = AppHarness.signIn("seed:taeo");

        assertTrue(AppHarness.describe(sign), sign instanceof SignActivity);
        // A ReportedDialog counts only once its view exists, not when it is merely added.
        assertTrue(AppHarness.idleUntil(() -> ((FragmentActivity) sign).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ReportedDialog && f.getView() != null), 10_000));
    }
}
