package com.galtedor.vana.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.discover.DiscoverReportTest;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import replacement.server.ReplacementServer;

/**
 * The chat's more menu: match-out deletes the room on the server, the chat closes and the match leaves the
 * match tab; report sends the report of the partner to the server and closes the chat. (One test: a second
 * sign-in in the same JVM would find the app already signed in.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreMenuTest {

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
    public void matchOutDeletesTheRoomAndReportSendsTheReport() throws Exception {
        // Sora matched with Alex and then with Taeo.
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        String taeo = server.seedAccountId("taeo");
        for (String code : new String[] {"alex", "taeo"}) {
            AppHarness.heart(code, me);
            AppHarness.heart("sora", server.seedAccountId(code));
        }
        Activity home = AppHarness.signIn("seed:sora");
        home.findViewById(R.id.btnHomeMatch).performClick();
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> AppHarness.describe(home).contains("Alex")
                && AppHarness.describe(home).contains("Taeo"), 10_000));

        // Match-out: the room goes from the server, the chat closes and Alex leaves the match tab.
        Activity chat = openChat(home, "Alex");
        openMore(chat).requireView().findViewById(R.id.btnMatchOut).performClick();
        shown(chat, "match-out-dialog").requireView().findViewById(R.id.btnContinue).performClick();
        assertTrue(AppHarness.idleUntil(chat::isFinishing, 10_000));
        assertNull(server.matchRoomOf(me, alex));
        ShadowActivity closed = shadowOf(chat);
        assertEquals("action-match-out", closed.getResultIntent().getAction());
        shadowOf(home).receiveResult(chat.getIntent(), closed.getResultCode(), closed.getResultIntent());
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> !AppHarness.describe(home).contains("Alex"), 10_000));

        // Report: a reason and the confirmation send the report of Taeo, and the chat closes.
        Activity chat2 = openChat(home, "Taeo");
        openMore(chat2).requireView().findViewById(R.id.btnReport).performClick();
        DiscoverReportTest.report(((FragmentActivity) chat2).getSupportFragmentManager(), "tag-report-dialog", R.id.clReportSpam);
        assertTrue(AppHarness.idleUntil(() -> !server.reports().isEmpty(), 10_000));
        Map<String, String> sent = server.reports().get(0);
        assertEquals(me, sent.get("from_user"));
        assertEquals(taeo, sent.get("to_user"));
        assertTrue(AppHarness.idleUntil(chat2::isFinishing, 10_000));
        assertEquals("action-report", shadowOf(chat2).getResultIntent().getAction());
    }

    /** Opens the chat of the named match from the match tab's match row. */
    static Activity openChat(Activity home, String peerName) {
        ViewGroup matches = home.findViewById(R.id.ervMatches);
        for (int i = 1; i < matches.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            matches.getChildAt(i).findViewsWithText(found, peerName, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                matches.getChildAt(i).performClick();
                break;
            }
        }
        Activity chat = AppHarness.followFrom(home, 5_000);
        assertTrue(AppHarness.describe(chat), chat instanceof ChatActivity);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.describe(chat).contains(peerName)
                && chat.findViewById(R.id.btnMore).isShown(), 10_000));
        return chat;
    }

    private static DialogFragment openMore(Activity chat) {
        chat.findViewById(R.id.btnMore).performClick();
        return shown(chat, "chatroom-more-dialog");
    }

    private static DialogFragment shown(Activity activity, String tag) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(tag, AppHarness.idleUntil(() -> (dialog[0] = (DialogFragment) fragments.findFragmentByTag(tag)) != null
                && dialog[0].getView() != null, 10_000));
        assertFalse(tag, dialog[0].isRemoving());
        return dialog[0];
    }
}
