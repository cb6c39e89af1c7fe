package com.galtedor.vana.ui.liveMatch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.galtedor.vana.R;
import com.galtedor.vana.AppHarness;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import replacement.server.ReplacementServer;

/**
 * A live call from the server's match-call push: Mina (the app) hearted Taeo before; Taeo, online on this
 * machine, hearts back, the server pushes the call to both, and the two talk over the signalling socket.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    private static ReplacementServer server;
    private final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    private String call(String method, String path, String token, String json) throws Exception {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.get("application/json"), json);
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", "Bearer " + token)
                .method(method, body).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Taeo's phone: the WebRTC stand-in behind the server's signalling socket; the caller makes the offer. */
    private static final class Peer extends WebSocketListener implements PeerConnection.Observer, SdpObserver {
        final List<String> received = new CopyOnWriteArrayList<>();
        volatile boolean connected;
        private final PeerConnection pc;
        private WebSocket ws;
        private String callId;
        private final List<IceCandidate> candidates = new ArrayList<>();

        Peer() {
            PeerConnectionFactory.initialize(null);
            pc = PeerConnectionFactory.builder().createPeerConnectionFactory()
                    .createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
        }

        private void send(String type, Object... keyValues) {
            JsonObject m = new JsonObject();
            m.addProperty("type", type);
            m.addProperty("call_id", callId);
            for (int i = 0; i < keyValues.length; i += 2) {
                m.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
            }
            ws.send(m.toString());
        }

        @Override
        public synchronized void onMessage(WebSocket socket, String text) {
            ws = socket;
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            String type = m.get("type").getAsString();
            received.add(type);
            if (type.equals("call") && m.get("is_initiator").getAsBoolean()) {
                callId = m.get("call_id").getAsString();
                pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
                pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
                pc.createOffer(this, new MediaConstraints());
            } else if (type.equals("peer.answer")) {
                pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, m.get("sdp").getAsString()));
            } else if (type.equals("peer.candidate")) {
                candidates.add(new IceCandidate(m.get("id").getAsString(), m.get("label").getAsInt(), m.get("candidate").getAsString()));
                onSetSuccess();
            }
        }

        @Override public void onCreateSuccess(SessionDescription offer) {
            pc.setLocalDescription(this, offer);
            send("peer.offer", "sdp", offer.description);
        }
        @Override public void onIceCandidate(IceCandidate c) {
            send("peer.candidate", "label", c.sdpMLineIndex, "id", c.sdpMid, "candidate", c.sdp);
        }
        @Override public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            connected |= state == PeerConnection.IceConnectionState.CONNECTED;
        }
        @Override public synchronized void onSetSuccess() {
            if (pc.getRemoteDescription() == null) return;
            candidates.forEach(pc::addIceCandidate);
            candidates.clear();
        }
        @Override public void onCreateFailure(String error) { }
        @Override public void onSetFailure(String error) { }
        @Override public void onSignalingChange(PeerConnection.SignalingState state) { }
        @Override public void onIceConnectionReceivingChange(boolean receiving) { }
        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState state) { }
        @Override public void onIceCandidatesRemoved(IceCandidate[] candidates) { }
        @Override public void onAddStream(MediaStream stream) { }
        @Override public void onRemoveStream(MediaStream stream) { }
        @Override public void onDataChannel(DataChannel channel) { }
        @Override public void onRenegotiationNeeded() { }
    }

    @Test
    public void aMatchCallRingsConnectsAndEndsInThePostCallDialog() throws Exception {
        String mina = server.seedAccountId("mina");
        String taeo = server.seedAccountId("taeo");
        server.setRingSeconds(30);
        call("POST", "interact/me/like/", server.issueAccessToken(mina), "{\"to_user\":\"" + taeo + "\",\"context\":\"test\"}");
        Activity home = AppHarness.signIn("seed:mina");

        // Taeo comes online on this machine and hearts Mina back: a match of two online people is a call.
        String taeoToken = server.issueAccessToken(taeo);
        String whisper = JsonParser.parseString(call("GET", "meta", taeoToken, null)).getAsJsonObject().get("whisper.url").getAsString();
        CountDownLatch online = new CountDownLatch(1);
        http.newWebSocket(new Request.Builder().url(whisper).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, okhttp3.Response response) {
                online.countDown();
            }
        });
        online.await(5, TimeUnit.SECONDS);
        call("POST", "interact/me/like/", taeoToken, "{\"to_user\":\"" + mina + "\",\"context\":\"test\"}");
        Map<String, String> push = server.pushes().stream()
                .filter(p -> p.get("type").equals("interact.v2.match_call") && p.get("to_user").equals(taeo)).findFirst().get();
        String voipUrl = JsonParser.parseString(push.get("payload")).getAsJsonObject().getAsJsonObject("voip").get("url").getAsString();
        Activity boom = AppHarness.followFrom(home, 5_000);
        assertTrue(AppHarness.describe(boom), boom instanceof LiveBoomActivity);

        // Taeo picks up while Mina's phone counts down: both sides are on the signalling socket.
        assertTrue(AppHarness.idleUntil(() -> boom.findViewById(R.id.bmiView).getVisibility() == View.GONE, 30_000));
        Peer peer = new Peer();
        http.newWebSocket(new Request.Builder().url(voipUrl).build(), peer);
        Activity live = AppHarness.followFrom(boom, 12_000);
        assertTrue(AppHarness.describe(live), live instanceof LiveMatchActivity);
        assertTrue("Taeo's side connected with Mina's answer: " + peer.received,
                peer.connected && peer.received.contains("peer.answer") && peer.received.contains("peer.candidate"));

        // Taeo hangs up: Mina's call screen closes, Home offers the post-call follow-up, the server logs the call.
        peer.send("peer.bye");
        FragmentManager homeFragments = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(AppHarness.idleUntil(() -> live.isFinishing() && homeFragments.findFragmentByTag("LiveAfterPopup") != null, 20_000));
        assertTrue(server.pushes().stream().anyMatch(p -> p.get("type").equals("chat.v2.update_chatroom") && p.get("to_user").equals(mina)));
    }
}
