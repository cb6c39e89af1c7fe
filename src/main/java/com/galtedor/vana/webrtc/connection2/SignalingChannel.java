/*
 * Declares the contract for a signalling link used by the WebRTC code. Control calls go out
 * through the channel, inbound events arrive through the nested SignalingListener, and a static
 * helper passes ICE servers on to the WebRtcManager returned by getContext.
 */
package com.galtedor.vana.webrtc.connection2;

import com.galtedor.vana.model.webRtc.message.BrokerMessage;
import com.galtedor.vana.model.webRtc.message.CandidateMessage;
import com.galtedor.vana.webrtc.connection.WebRtcManager;

import java.util.List;

import org.webrtc.PeerConnection;

public interface SignalingChannel {

    public void connect(String url, String authorization);
    public void disconnect();
    public void setMuted(boolean muted, String reason);
    public void sendError(int clientId, String message, String reason);
    public void setIceServers(List<? extends PeerConnection.IceServer> iceServers);
    public WebRtcManager getContext();

    public interface SignalingListener {
        public void onConnected();
        public void onClosed();
        public void onCandidate(CandidateMessage candidate);
        public void onBrokerMessage(BrokerMessage brokerMessage);
        public void onBrokerResponse(BrokerMessage brokerMessage);
    }

    public static final class IceServerUpdater {

        public static void applyIceServers(SignalingChannel $this$applyIceServers, List<? extends PeerConnection.IceServer> iceServers) {
            // The wildcard list is passed on as a raw List; a null from getContext makes this
            // throw NullPointerException.
            $this$applyIceServers.getContext().setIceServers((List) iceServers);
        }
    }
}
