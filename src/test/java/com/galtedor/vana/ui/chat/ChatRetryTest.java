package com.galtedor.vana.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * A message sent while the server is out of reach shows as failed; its retry, with the server back,
 * sends it and the server holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRetryTest {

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
    public void aFailedSendOffersRetryAndTheRetrySendsIt() throws Exception {
        // Jisoo and Minjun hearted each other earlier, so the server holds their match.
        String me = server.seedAccountId("jisoo");
        String minjun = server.seedAccountId("minjun");
        AppHarness.heart("minjun", me);
        AppHarness.heart("jisoo", minjun);
        String room = server.matchRoomOf(me, minjun);

        Activity home = AppHarness.signIn("seed:jisoo");
        home.findViewById(R.id.btnHomeMatch).performClick();
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> AppHarness.describe(home).contains("Minjun"), 10_000));
        Activity chat = ChatMoreMenuTest.openChat(home, "Minjun");

        // The server is out of reach while the message goes: it shows as failed.
        TextView input = chat.findViewById(R.id.etMessage);
        View send = chat.findViewById(R.id.btnSend);
        input.setText("Are you free for a hike on Sunday?");
        assertTrue(AppHarness.idleUntil(send::isEnabled, 5_000));
        server.setReachable(false);
        send.performClick();
        assertTrue(AppHarness.describe(chat), AppHarness.idleUntil(() -> {
            View failed = chat.findViewById(R.id.llMessageFailed);
            return failed != null && failed.isShown();
        }, 30_000));
        assertTrue(server.messagesFrom(room, me).isEmpty());

        // With the server back, the failed message's retry sends it.
        server.setReachable(true);
        chat.findViewById(R.id.llMessageFailed).performClick();
        Fragment[] dialog = new Fragment[1];
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentByTag("chatroom-message-dialog")) != null && dialog[0].getView() != null, 10_000));
        dialog[0].requireView().findViewById(R.id.btnChatroomMessageRetry).performClick();

        assertTrue(AppHarness.idleUntil(() -> !server.messagesFrom(room, me).isEmpty(), 10_000));
        assertEquals(List.of("Are you free for a hike on Sunday?"), server.messagesFrom(room, me));
        assertTrue(AppHarness.describe(chat), AppHarness.idleUntil(() -> !chat.findViewById(R.id.llMessageFailed).isShown()
                && AppHarness.describe(chat).contains("Are you free for a hike on Sunday?"), 10_000));
    }
}
