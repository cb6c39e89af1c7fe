package com.galtedor.vana.ui.home.match.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.match.itemView.ChatroomView;
import com.google.gson.JsonParser;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * Online dots: Jisoo (the app) and Minjun matched; while Jisoo's plan shows peers' online status, the dot
 * on Minjun's chat row follows his presence socket, and Jisoo's own presence socket closes when she leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    /** The first chat room row in the view. */
    public static ChatroomView rowIn(View view) {
        if (view instanceof ChatroomView) return (ChatroomView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ChatroomView row = rowIn(((ViewGroup) view).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
    }

    @Test
    public void thePeersDotFollowsHisPresenceSocketAndMySocketClosesWhenIStop() throws Exception {
        String jisoo = server.seedAccountId("jisoo");
        String minjun = server.seedAccountId("minjun");
        AppHarness.heart("minjun", jisoo);
        AppHarness.heart("jisoo", minjun);
        AppHarness.postAs("minjun", "chat/rooms/" + server.matchRoomOf(jisoo, minjun) + "/messages",
                "{\"content\":{\"type\":\"plain_text\",\"text\":\"Hiking this weekend?\"}}");
        // Jisoo bought a Plus plan on another phone; it comes with seeing who is online.
        server.markPaid("presence-plus", "vana.slide_plus.1m");
        AppHarness.postAs("jisoo", "store/purchases",
                "{\"token\":\"presence-plus\",\"product_key\":\"vana.slide_plus.1m\",\"product_store\":\"google_play\"}");

        Activity home = AppHarness.signIn("seed:jisoo");
        home.findViewById(R.id.btnHomeMatch).performClick();
        assertTrue(AppHarness.idleUntil(() -> home.findViewById(R.id.tv_tab_2_selected) != null, 10_000));
        home.findViewById(R.id.tv_tab_2_selected).performClick(); // the Messages page
        ChatroomView[] row = new ChatroomView[1];
        assertTrue(AppHarness.describe(home), AppHarness.idleUntil(() -> (row[0] = rowIn(home.getWindow().getDecorView())) != null, 10_000));
        View dot = row[0].findViewById(R.id.ivOnline);
        assertTrue(AppHarness.idleUntil(() -> server.isOnline(jisoo), 10_000));
        assertFalse(dot.isShown());

        // Minjun opens the app on his phone: the dot shows; he leaves: it hides.
        OkHttpClient http = new OkHttpClient();
        Request meta = new Request.Builder().url(server.url() + "meta")
                .header("Authorization", "Bearer " + server.issueAccessToken(minjun)).build();
        String whisper;
        try (okhttp3.Response response = http.newCall(meta).execute()) {
            whisper = JsonParser.parseString(response.body().string()).getAsJsonObject().get("whisper.url").getAsString();
        }
        WebSocket phone = http.newWebSocket(new Request.Builder().url(whisper).build(), new WebSocketListener() { });
        assertTrue(AppHarness.idleUntil(dot::isShown, 10_000));
        phone.close(1000, "app closed");
        assertTrue(AppHarness.idleUntil(() -> !dot.isShown(), 10_000));

        // Jisoo leaves the app: her presence socket closes on the server.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(AppHarness.idleUntil(() -> !server.isOnline(jisoo), 10_000));
    }
}
