package com.galtedor.vana.ui.home.match.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.match.itemView.MissedCallItemView;
import com.galtedor.vana.ui.liveMatch.LiveBoomActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/**
 * The match tab, signed in as Taeo with two fresh matches (Mina, Jisoo), two rooms with messages (Sora, Minjun)
 * and a call from Alex missed while the app was in the background: each tab label counts its own list, the
 * Missed calls page lists Alex's call and calls him back, and Mina's message takes her out of the new matches at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {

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
    public void labelsCountTheirListsMissedCallsListAlexAndAMessageEndsANewMatch() throws Exception {
        String taeo = server.seedAccountId("taeo");
        for (String code : new String[] {"mina", "jisoo", "sora", "minjun", "alex"}) {
            AppHarness.heart(code, taeo);
            AppHarness.heart("taeo", server.seedAccountId(code));
        }
        for (String code : new String[] {"sora", "minjun"}) {
            write(code, taeo, "Hello from " + code);
        }
        server.setRingSeconds(1);
        Activity home = AppHarness.signIn("seed:taeo");

        // Alex calls while Taeo's app is in the background, and the ring runs out.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        AppHarness.postAs("alex", "chat/rooms/" + server.matchRoomOf(taeo, server.seedAccountId("alex")) + "/call", "{}");
        assertTrue(AppHarness.idleUntil(() -> server.pushes().stream().anyMatch(p -> taeo.equals(p.get("to_user"))
                && "chat.v2.missed_calls_notification".equals(p.get("type"))), 10_000));
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);

        // The match tab opens on its Missed calls page, which loads the call history (GET chat/calls) and lists Alex.
        ShadowChoreographer.setPaused(true); // the missed call's video button pulses forever
        home.findViewById(R.id.btnHomeMatch).performClick();
        MissedCallItemView[] alex = new MissedCallItemView[1];
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (alex[0] = find(home.getWindow().getDecorView())) != null
                && "Alex".contentEquals(((TextView) alex[0].findViewById(R.id.tvNickname)).getText()), 10_000));
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> AppHarness.describe(home).contains("Missed calls 1")
                && AppHarness.describe(home).contains("Messages 3") && AppHarness.describe(home).contains("Matches 2"), 10_000));

        // Mina writes while the tab is open: she leaves the new matches without the tab being shown again.
        write("mina", taeo, "Are you free tonight?");
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> AppHarness.describe(home).contains("Matches 1"), 5_000));

        // Calling Alex back from the page spends the return call and opens the call's ringing screen.
        int returnCalls = server.itemCount(taeo, "return_call");
        alex[0].findViewById(R.id.ivVideo).performClick();
        assertTrue(AppHarness.idleUntil(() -> server.itemCount(taeo, "return_call") == returnCalls - 1, 10_000));
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && LiveBoomActivity.class.getName().equals(next[0].getComponent().getClassName()), 10_000));
    }

    private static void write(String code, String to, String text) throws Exception {
        AppHarness.postAs(code, "chat/rooms/" + server.matchRoomOf(to, server.seedAccountId(code)) + "/messages",
                "{\"content\":{\"type\":\"plain_text\",\"text\":\"" + text + "\"}}");
    }

    private static MissedCallItemView find(View view) {
        if (view instanceof MissedCallItemView) return (MissedCallItemView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MissedCallItemView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
