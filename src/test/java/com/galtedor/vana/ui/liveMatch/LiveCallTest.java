package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.R;
import com.galtedor.vana.AppHarness;
import com.google.gson.JsonParser;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocketListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * A live call from the server's match-call push: Mina (the app) hearted Taeo before; Taeo, online on this
 * machine, hearts back, the server pushes the call to both, and the two talk over the signalling socket.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    private static ReplacementServer server;
    private static final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    private static String call(String method, String path, String token, String json) throws Exception {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.get("application/json"), json);
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", "Bearer " + token)
                .method(method, body).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Mina (the app) hearted Taeo; Taeo comes online, hearts back and picks up on peer: returns Mina's Home and call screen. */
    static Activity[] connectCall(CallPeer peer) throws Exception {
        String mina = server.seedAccountId("mina");
        String taeo = server.seedAccountId("taeo");
        call("POST", "interact/me/like/", server.issueAccessToken(mina), "{\"to_user\":\"" + taeo + "\",\"context\":\"test\"}");
        Activity home = AppHarness.signIn("seed:mina");

        // Taeo comes online on this machine and hearts Mina back: a match of two online people is a call.
        String taeoToken = server.issueAccessToken(taeo);
        String whisper = JsonParser.parseString(call("GET", "meta", taeoToken, null)).getAsJsonObject().get("whisper.url").getAsString();
        http.newWebSocket(new Request.Builder().url(whisper).build(), new WebSocketListener() { });
        // The server makes a call only of two accounts it counts as connected, and a client sees its socket open before that.
        assertTrue(AppHarness.idleUntil(() -> server.isConnected(taeo) && server.isConnected(mina), 20_000));
        call("POST", "interact/me/like/", taeoToken, "{\"to_user\":\"" + mina + "\",\"context\":\"test\"}");
        Map<String, String> push = server.pushes().stream()
                .filter(p -> p.get("type").equals("interact.v2.match_call") && p.get("to_user").equals(taeo)).findFirst().get();
        String voipUrl = JsonParser.parseString(push.get("payload")).getAsJsonObject().getAsJsonObject("voip").get("url").getAsString();
        Activity boom = AppHarness.followFrom(home, 5_000);
        assertTrue(AppHarness.describe(boom), boom instanceof LiveBoomActivity);

        // Taeo picks up while Mina's phone counts down: both sides are on the signalling socket.
        assertTrue(AppHarness.idleUntil(() -> boom.findViewById(R.id.bmiView).getVisibility() == View.GONE, 30_000));
        // Once both are on the socket the app watches the connection after a tenth of the ring time (the server's 60 s):
        // on a loaded machine the call screen can take a while, so the test waits for the ring screen to hand over.
        http.newWebSocket(new Request.Builder().url(voipUrl).build(), peer);
        AppHarness.idleUntil(boom::isFinishing, 40_000);
        Activity live = AppHarness.followFrom(boom, 3_000);
        assertTrue(AppHarness.describe(live), live instanceof LiveMatchActivity);
        assertTrue("Taeo's side connected with Mina's answer: " + peer.received,
                peer.connected && peer.received.contains("peer.answer") && peer.received.contains("peer.candidate"));
        return new Activity[] {home, live};
    }

    @Test
    public void aMatchCallRingsConnectsAndEndsInThePostCallDialogWhichSendsAMessage() throws Exception {
        String mina = server.seedAccountId("mina");
        String taeo = server.seedAccountId("taeo");
        CallPeer peer = new CallPeer();
        Activity[] homeAndLive = connectCall(peer);
        Activity home = homeAndLive[0];
        Activity live = homeAndLive[1];

        // Taeo hangs up: Mina's call screen closes, Home offers the post-call follow-up, the server logs the call.
        peer.send("peer.bye");
        FragmentManager homeFragments = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> live.isFinishing() && homeFragments.findFragmentByTag("LiveAfterPopup") != null
                && homeFragments.findFragmentByTag("LiveAfterPopup").getView() != null, 20_000));
        assertTrue(server.pushes().stream().anyMatch(p -> p.get("type").equals("chat.v2.update_chatroom") && p.get("to_user").equals(mina)));

        // Mina types a first message where the post-call popup asks for it (its "Write a message" is a hint, not text)
        // and sends it: the server holds just what she typed.
        DialogFragment popup = (DialogFragment) homeFragments.findFragmentByTag("LiveAfterPopup");
        ((EditText) popup.requireView().findViewById(R.id.etMessage)).append("Nice talking to you!");
        popup.requireView().findViewById(R.id.btnSend).performClick();
        String room = server.matchRoomOf(mina, taeo);
        assertTrue(AppHarness.idleUntil(() -> !server.messagesFrom(room, mina).isEmpty() && !popup.isAdded(), 10_000));
        assertEquals(java.util.Collections.singletonList("Nice talking to you!"), server.messagesFrom(room, mina));
    }
}
