package com.galtedor.vana.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.match.itemView.ChatroomView;
import com.galtedor.vana.ui.home.match.messages.PresenceTest;
import com.galtedor.vana.ui.liveMatch.LiveBoomActivity;
import com.galtedor.vana.ui.metered.MeteredPurchaseDialog;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * Return call from a match's chat: Sora missed Alex's call; with no RETURN_CALL item left, the chat's
 * missed-call card opens the item's purchase dialog; with one, it spends it and the app opens the call's
 * ringing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnCallTest {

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
    public void returnCallOffersThePurchaseWithNoneLeftAndElseSpendsOneAndStartsTheCall() throws Exception {
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        AppHarness.heart("alex", me);
        AppHarness.heart("sora", alex);
        String room = server.matchRoomOf(me, alex);
        server.setRingSeconds(1);
        Activity home = AppHarness.signIn("seed:sora");

        // Alex calls while Sora's app is in the background, and the ring runs out.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        AppHarness.postAs("alex", "chat/rooms/" + room + "/call", "{}");
        assertTrue(AppHarness.idleUntil(() -> missedCallsOf(me) == 1, 10_000));
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);

        // The missed call is a message: Alex's room has left the new matches for the Messages page.
        home.findViewById(R.id.btnHomeMatch).performClick();
        assertTrue(AppHarness.idleUntil(() -> home.findViewById(R.id.tv_tab_2_selected) != null, 10_000));
        home.findViewById(R.id.tv_tab_2_selected).performClick();
        ChatroomView[] row = new ChatroomView[1];
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (row[0] = PresenceTest.rowIn(home.getWindow().getDecorView())) != null
                && AppHarness.describe(home).contains("Alex") && AppHarness.describe(home).contains("Matches 0"), 10_000));
        row[0].performClick();
        Activity chat = AppHarness.followFrom(home, 5_000);
        assertTrue(AppHarness.describe(chat), chat instanceof ChatActivity);
        View[] call = new View[1];
        assertTrue(AppHarness.describe(chat), AppHarness.idleUntil(() -> (call[0] = chat.findViewById(R.id.tvCall)) != null, 10_000));

        ShadowChoreographer.setPaused(true); // the card and the purchase dialog pulse forever
        // Sora has used up her return calls: return call opens the item's purchase dialog.
        server.addItems(me, "return_call", -server.itemCount(me, "return_call"));
        call[0].performClick();
        assertTrue(AppHarness.describe(chat), AppHarness.idleUntil(() -> ((FragmentActivity) chat).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof MeteredPurchaseDialog && f.getView() != null), 10_000));

        // With one bought on another phone, return call spends it and the app opens the call's ringing screen.
        server.addItems(me, "return_call", 1);
        AppHarness.idleUntil(() -> false, 600); // past the button's 500 ms click throttle
        call[0].performClick();
        assertTrue(AppHarness.idleUntil(() -> server.itemCount(me, "return_call") == 0, 10_000));
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000));
        assertEquals(LiveBoomActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static long missedCallsOf(String id) {
        return server.pushes().stream().filter(p -> id.equals(p.get("to_user"))
                && "chat.v2.missed_calls_notification".equals(p.get("type"))).count();
    }
}
