/*
 * Plays the other phone in a call: it reads signalling messages as a WebSocketListener and drives
 * a real org.webrtc PeerConnection as its observer. A "call" message marked is_initiator makes it
 * add audio and video transceivers and create an offer. onCreateSuccess sets the offer and sends
 * it. The answer and candidates that come back are applied, and candidates are held until a remote
 * description exists. Tests read received and connected from other threads, hence the
 * copy-on-write list and the volatile flag.
 */
package com.galtedor.vana.ui.liveMatch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** The other person's phone in a call test: the WebRTC stand-in behind the server's signalling socket; the caller makes the offer. */
final class CallPeer extends WebSocketListener implements PeerConnection.Observer, SdpObserver {
    /**
     * Every message type is added here in arrival order; tests only check membership.
     */
    final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Latched: once CONNECTED is seen, later ICE states don't clear it.
     */
    volatile boolean connected;
    private final PeerConnection pc;
    private WebSocket ws;
    /**
     * The call id is set only by the initiator "call" message; until then send puts a null
     * call_id.
     */
    private String callId;
    /**
     * Holds remote candidates that arrive before the answer; it is only touched inside the
     * synchronized methods.
     */
    private final List<IceCandidate> candidates = new ArrayList<>();

    CallPeer() {
        PeerConnectionFactory.initialize(null);
        // The ICE server list is empty, so only local host candidates are gathered.
        pc = PeerConnectionFactory.builder().createPeerConnectionFactory()
                .createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
    }

    /**
     * keyValues alternate key and value: send("peer.offer", "sdp", d) gives
     * {"type":"peer.offer","call_id":…,"sdp":d}. An odd count throws
     * ArrayIndexOutOfBoundsException. Values go through Gson, so ints stay JSON numbers.
     */
    void send(String type, Object... keyValues) {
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
        // The socket is captured from incoming messages, so send fails with a NullPointerException
        // until the server has sent something.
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
            // The candidate is queued, then onSetSuccess is called so it is added at once if the
            // answer is already set.
            candidates.add(new IceCandidate(m.get("id").getAsString(), m.get("label").getAsInt(), m.get("candidate").getAsString()));
            onSetSuccess();
        }
    }

    @Override public void onCreateSuccess(SessionDescription offer) {
        pc.setLocalDescription(this, offer);
        send("peer.offer", "sdp", offer.description);
    }
    @Override public void onIceCandidate(IceCandidate c) {
        // label carries sdpMLineIndex and id carries sdpMid, which is the same mapping onMessage
        // uses to read remote candidates.
        send("peer.candidate", "label", c.sdpMLineIndex, "id", c.sdpMid, "candidate", c.sdp);
    }
    @Override public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        connected |= state == PeerConnection.IceConnectionState.CONNECTED;
    }
    @Override public synchronized void onSetSuccess() {
        // Candidates can't be added before a remote description, so they wait until the answer's
        // setRemoteDescription succeeds.
        if (pc.getRemoteDescription() == null) return;
        candidates.forEach(pc::addIceCandidate);
        candidates.clear();
    }
    /**
     * Failures are ignored, so they show only as connected staying false or as a missing
     * peer.answer.
     */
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
