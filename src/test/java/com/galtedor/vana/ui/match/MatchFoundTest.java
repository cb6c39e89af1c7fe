package com.galtedor.vana.ui.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.chat.ChatActivity;
import com.galtedor.vana.ui.home.HomeActivity;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import replacement.server.ReplacementServer;

/**
 * Match found: someone I hearted hearts me back while I am on Home; the new_match push shows the
 * "It's a match" dialog with their name, and a message typed there goes to our chat room; a rotation closes
 * a match dialog open over the chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFoundTest {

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
    public void aHeartBackShowsTheMatchDialogAndAMessageFromItReachesTheRoom() throws Exception {
        // Sora hearted Alex earlier; Alex hearts her back from his phone while she is on Home.
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        AppHarness.heart("sora", alex);

        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        AppHarness.heart("alex", me);
        String room = server.matchRoomOf(me, alex);

        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment[] profile = new Fragment[1];
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> {
            Fragment dialog = fragments.findFragmentByTag("match-dialog");
            profile[0] = dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(R.id.content);
            return profile[0] != null && profile[0].getView() != null;
        }, 10_000));
        View view = profile[0].getView();
        assertTrue(((TextView) view.findViewById(R.id.tvMatchTxt)).getText().toString().contains("Alex"));

        ((TextView) view.findViewById(R.id.etMessage)).setText("Hi Alex!");
        View send = view.findViewById(R.id.btnSend);
        assertTrue(AppHarness.idleUntil(send::isEnabled, 5_000));
        send.performClick();

        assertTrue(AppHarness.idleUntil(() -> !server.messagesFrom(room, me).isEmpty(), 10_000));
        assertEquals(List.of("Hi Alex!"), server.messagesFrom(room, me));
        assertTrue(AppHarness.idleUntil(() -> fragments.findFragmentByTag("match-dialog") == null, 10_000));

        // A second match's dialog is open over our chat room when the phone turns: the room is re-created
        // and the dialog, which has no match then, closes instead of stopping the app.
        ActivityController<ChatActivity> chat =
                Robolectric.buildActivity(ChatActivity.class, ChatActivity.Companion.createIntent(home, room)).setup();
        String taeo = server.seedAccountId("taeo");
        AppHarness.heart("sora", taeo);
        AppHarness.heart("taeo", me);
        assertTrue(AppHarness.idleUntil(() -> chat.get().getSupportFragmentManager().findFragmentByTag("match-dialog") != null, 10_000));
        chat.recreate();
        assertTrue(AppHarness.idleUntil(() -> chat.get().getSupportFragmentManager().findFragmentByTag("match-dialog") == null, 10_000));
    }
}
