package com.galtedor.vana.ui.missedCall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.galtedor.vana.AppHarness;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * Missed call: a match calls me back while the app is closed and the ring runs out (the server records the
 * call as missed); when I open the app, Home's match tab shows the missed-call screen with the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {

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
    public void aCallThatRangOutShowsTheCallerOnTheMissedCallScreen() throws Exception {
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        AppHarness.heart("alex", me);
        AppHarness.heart("sora", alex);
        server.setRingSeconds(1);
        AppHarness.postAs("alex", "chat/rooms/" + server.matchRoomOf(me, alex) + "/call", "{}");
        assertTrue(AppHarness.idleUntil(() -> server.pushes().stream().anyMatch(p -> me.equals(p.get("to_user"))
                && "chat.v2.missed_calls_notification".equals(p.get("type"))), 10_000));

        ShadowChoreographer.setPaused(true); // the missed-call screen pulses forever
        // Home's match tab finds the newest missed call and opens the missed-call screen over Home.
        Activity missed = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(missed), missed instanceof MissedCallActivity);
        assertTrue(AppHarness.describe(missed), AppHarness.idleUntil(() -> AppHarness.describe(missed).contains("Alex"), 10_000));
    }
}
