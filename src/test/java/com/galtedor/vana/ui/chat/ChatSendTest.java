package com.galtedor.vana.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Match tab and chat: a match on the server shows in the match tab, opens the chat, an empty message
 * can't be sent, and a typed message goes to the server and shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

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
    public void aMatchFromTheMatchTabOpensTheChatAndAMessageIsSent() throws Exception {
        // Sora and Alex hearted each other earlier, so the server holds their match.
        String me = server.seedAccountId("sora");
        String alex = server.seedAccountId("alex");
        AppHarness.heart("alex", me);
        AppHarness.heart("sora", alex);
        String room = server.matchRoomOf(me, alex);

        Activity home = AppHarness.signIn("seed:sora");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        home.findViewById(R.id.btnHomeMatch).performClick();
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> AppHarness.describe(home).contains("Alex"), 10_000));
        Activity chat = ChatMoreMenuTest.openChat(home, "Alex");

        TextView input = chat.findViewById(R.id.etMessage);
        View send = chat.findViewById(R.id.btnSend);
        input.setText("");
        AppHarness.idleUntil(() -> false, 500);
        assertFalse(send.isEnabled());

        input.setText("Hi Alex, street food on Saturday?");
        assertTrue(AppHarness.idleUntil(send::isEnabled, 5_000));
        send.performClick();

        assertTrue(AppHarness.idleUntil(() -> !server.messagesFrom(room, me).isEmpty(), 10_000));
        assertEquals(List.of("Hi Alex, street food on Saturday?"), server.messagesFrom(room, me));
        assertTrue(AppHarness.describe(chat),
                AppHarness.idleUntil(() -> AppHarness.describe(chat).contains("Hi Alex, street food on Saturday?"), 10_000));
    }
}
