// Stand-in for WebRTC's PeerConnection (no native WebRTC library here). It writes real-looking SDP offers
// and answers (one m-section per transceiver, plus one for data channels; ICE credentials, fingerprint,
// codecs), checks the signalling state machine, gathers one host candidate (an mDNS ".local" name), and
// reports the ICE connection CHECKING then CONNECTED once both descriptions are applied and a remote
// candidate is known. No media or packets flow. Two peer connections of the same process that applied each
// other's descriptions are linked: their data channels exchange messages, a sent video track's frames reach
// the other side's receiver track, and closing one leaves the other DISCONNECTED. Observer and SdpObserver
// callbacks run on the factory's signalling thread.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * WebRTC's class also offers addTrack, removeTrack, getStats, setConfiguration and restartIce;
 * this stub has none of them, so media is added only through addTransceiver.
 */
public class PeerConnection {
  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

  public enum SignalingState {
    STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
  }

  public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

  public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

  public enum CandidateNetworkPolicy { ALL, LOW_COST }

  public enum KeyType { RSA, ECDSA }

  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}
  }

  public static class IceServer {
    public final String uri;
    public final List<String> urls;
    public final String username;
    public final String password;

    public IceServer(String uri) {
      this(uri, "", "");
    }

    public IceServer(String uri, String username, String password) {
      this.uri = uri;
      this.urls = Collections.singletonList(uri);
      this.username = username;
      this.password = password;
    }

    @Override
    public String toString() {
      return urls + " [" + username + "]";
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;
    public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
    public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
    public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;
    public RtcCertificatePem certificate;
    public boolean enableCpuOveruseDetection = true;
    public Boolean enableDtlsSrtp;
    public int iceCandidatePoolSize;
    public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  /** The parts of an SDP text the stand-in reads. */
  static final class Sdp {
    static final class Section {
      String kind;
      String mid;
      String direction = "sendrecv";
      String ufrag;
      String msidStream;
      int candidates;
    }

    String ufrag;
    final List<Section> sections = new ArrayList<>();

    static Sdp parse(String text) {
      Sdp sdp = new Sdp();
      Section current = null;
      for (String raw : text.split("\r?\n")) {
        String line = raw.trim();
        if (line.startsWith("m=")) {
          current = new Section();
          current.kind = line.substring(2).split(" ")[0];
          sdp.sections.add(current);
        } else if (line.startsWith("a=ice-ufrag:")) {
          String ufrag = line.substring("a=ice-ufrag:".length());
          if (current == null) {
            sdp.ufrag = ufrag;
          } else {
            current.ufrag = ufrag;
            if (sdp.ufrag == null) sdp.ufrag = ufrag;
          }
        } else if (current != null && line.startsWith("a=mid:")) {
          current.mid = line.substring("a=mid:".length());
        } else if (current != null && line.startsWith("a=msid:")) {
          current.msidStream = line.substring("a=msid:".length()).split(" ")[0];
        } else if (current != null && line.startsWith("a=candidate:")) {
          current.candidates++;
        } else if (current != null && (line.equals("a=sendrecv") || line.equals("a=sendonly")
            || line.equals("a=recvonly") || line.equals("a=inactive"))) {
          current.direction = line.substring(2);
        }
      }
      return sdp;
    }

    int candidates() {
      int count = 0;
      for (Section section : sections) count += section.candidates;
      return count;
    }
  }

  private static final Map<String, PeerConnection> byUfrag = new ConcurrentHashMap<>();
  private static final SecureRandom random = new SecureRandom();

  private final PeerConnectionFactory factory;
  private final Executor signaling;
  private final RTCConfiguration configuration;
  private final Observer observer;
  private final Object lock = new Object();
  private final List<RtpTransceiver> transceivers = new ArrayList<>();
  private final List<DataChannel> dataChannels = new ArrayList<>();
  private final Map<VideoTrack, VideoSink> forwarders = new HashMap<>();
  private final String iceUfrag = randomToken(4);
  private final String icePwd = randomToken(24);
  private final String fingerprint;
  private final long sessionId = Math.abs(random.nextLong() >> 1);
  private int sessionVersion = 1;
  private int nextMid;
  private String dataMid;
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private Sdp remoteSdp;
  private SignalingState signalingState = SignalingState.STABLE;
  private IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private IceGatheringState iceGatheringState = IceGatheringState.NEW;
  private int remoteCandidates;
  private PeerConnection pairedPeer;
  private boolean closed;

  PeerConnection(PeerConnectionFactory factory, RTCConfiguration configuration, Observer observer) {
    this.factory = factory;
    this.signaling = factory.signalingExecutor();
    this.configuration = configuration;
    this.observer = observer;
    if (configuration != null && configuration.certificate != null) {
      this.fingerprint = configuration.certificate.fingerprint;
    } else {
      // No certificate is generated and no DTLS runs: the fingerprint comes from 32 random bytes,
      // whereas WebRTC hashes the certificate it generates or is given.
      byte[] bytes = new byte[32];
      random.nextBytes(bytes);
      this.fingerprint = RtcCertificatePem.fingerprintOf(bytes);
    }
    byUfrag.put(iceUfrag, this);
  }

  private static String randomToken(int length) {
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++) {
      sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
    }
    return sb.toString();
  }

  // Reading state ---------------------------------------------------------------------------------

  public SessionDescription getLocalDescription() {
    synchronized (lock) {
      return localDescription;
    }
  }

  public SessionDescription getRemoteDescription() {
    synchronized (lock) {
      return remoteDescription;
    }
  }

  public List<RtpTransceiver> getTransceivers() {
    synchronized (lock) {
      return new ArrayList<>(transceivers);
    }
  }

  public List<RtpSender> getSenders() {
    List<RtpSender> senders = new ArrayList<>();
    for (RtpTransceiver transceiver : getTransceivers()) {
      senders.add(transceiver.getSender());
    }
    return senders;
  }

  public List<RtpReceiver> getReceivers() {
    List<RtpReceiver> receivers = new ArrayList<>();
    for (RtpTransceiver transceiver : getTransceivers()) {
      receivers.add(transceiver.getReceiver());
    }
    return receivers;
  }

  public SignalingState signalingState() {
    synchronized (lock) {
      return signalingState;
    }
  }

  public IceConnectionState iceConnectionState() {
    synchronized (lock) {
      return iceConnectionState;
    }
  }

  public IceGatheringState iceGatheringState() {
    synchronized (lock) {
      return iceGatheringState;
    }
  }

  // Building --------------------------------------------------------------------------------------

  public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType) {
    return addTransceiver(mediaType, new RtpTransceiver.RtpTransceiverInit());
  }

  public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType,
      RtpTransceiver.RtpTransceiverInit init) {
    if (init == null) {
      init = new RtpTransceiver.RtpTransceiverInit();
    }
    RtpTransceiver transceiver;
    synchronized (lock) {
      if (closed) {
        throw new IllegalStateException("PeerConnection is closed");
      }
      transceiver = new RtpTransceiver(mediaType, init.getDirection(), init.getStreamIds(), null);
      transceivers.add(transceiver);
    }
    signaling.execute(observer::onRenegotiationNeeded);
    return transceiver;
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    DataChannel channel;
    synchronized (lock) {
      if (closed) {
        return null;
      }
      // Ids here count up 1, 3, 5 by channel count whatever the DTLS role, while WebRTC picks even
      // or odd stream ids from its negotiated DTLS role.
      int id = init != null && init.id >= 0 ? init.id : dataChannels.size() * 2 + 1;
      channel = new DataChannel(this, label, id);
      dataChannels.add(channel);
    }
    signaling.execute(observer::onRenegotiationNeeded);
    return channel;
  }

  // Offer / answer --------------------------------------------------------------------------------

  public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
    // The constraints argument is ignored, so options such as OfferToReceiveVideo or IceRestart
    // that WebRTC honours have no effect here.
    signaling.execute(() -> {
      String sdp;
      synchronized (lock) {
        if (closed) {
          sdp = null;
        } else {
          for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getMid() == null) {
              transceiver.setMid(Integer.toString(nextMid++));
            }
          }
          if (!dataChannels.isEmpty() && dataMid == null) {
            dataMid = Integer.toString(nextMid++);
          }
          sdp = writeSdp(true, null);
        }
      }
      if (sdp == null) {
        sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
      } else {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
      }
    });
  }

  public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
    signaling.execute(() -> {
      String sdp = null;
      String error = null;
      synchronized (lock) {
        if (closed) {
          error = "CreateAnswer called when PeerConnection is closed.";
        } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER || remoteSdp == null) {
          error = "CreateAnswer called in wrong state: " + signalingState;
        } else {
          sdp = writeSdp(false, remoteSdp);
        }
      }
      if (sdp == null) {
        sdpObserver.onCreateFailure(error);
      } else {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
      }
    });
  }

  private String writeSdp(boolean offer, Sdp remote) {
    StringBuilder sb = new StringBuilder();
    List<String> mids = new ArrayList<>();
    List<String> sections = new ArrayList<>();
    if (offer) {
      for (RtpTransceiver transceiver : transceivers) {
        // A stopped transceiver's section is left out of the offer entirely; WebRTC keeps its
        // m-line with port 0 so that m-line order stays the same between offers.
        if (transceiver.isStopped()) continue;
        mids.add(transceiver.getMid());
        sections.add(mediaSection(transceiver, transceiver.getDirection(), "actpass"));
      }
      if (dataMid != null) {
        mids.add(dataMid);
        sections.add(dataSection(dataMid, "actpass"));
      }
    } else {
      for (Sdp.Section remoteSection : remote.sections) {
        mids.add(remoteSection.mid);
        if ("application".equals(remoteSection.kind)) {
          sections.add(dataSection(remoteSection.mid, "active"));
          continue;
        }
        RtpTransceiver transceiver = findByMid(remoteSection.mid);
        RtpTransceiver.RtpTransceiverDirection direction =
            answerDirection(transceiver == null ? null : transceiver.getDirection(), remoteSection.direction);
        sections.add(transceiver == null
            ? rejectedSection(remoteSection)
            : mediaSection(transceiver, direction, "active"));
      }
    }
    sb.append("v=0\r\n")
        .append("o=- ").append(sessionId).append(' ').append(++sessionVersion).append(" IN IP4 0.0.0.0\r\n")
        .append("s=-\r\n")
        .append("t=0 0\r\n");
    if (configuration == null || configuration.bundlePolicy != BundlePolicy.MAXCOMPAT) {
      sb.append("a=group:BUNDLE");
      for (String mid : mids) sb.append(' ').append(mid);
      sb.append("\r\n");
    }
    sb.append("a=extmap-allow-mixed\r\n").append("a=msid-semantic: WMS\r\n");
    for (String section : sections) sb.append(section);
    return sb.toString();
  }

  private static RtpTransceiver.RtpTransceiverDirection answerDirection(
      RtpTransceiver.RtpTransceiverDirection local, String remoteDirection) {
    if (local == null) {
      return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
    }
    RtpTransceiver.RtpTransceiverDirection remote = RtpTransceiver.RtpTransceiverDirection.fromSdp(remoteDirection);
    boolean send = local.sends() && remote.receives();
    boolean receive = local.receives() && remote.sends();
    if (send && receive) return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    if (send) return RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
    if (receive) return RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
    return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
  }

  private String transportLines(String mid, String setup) {
    return "c=IN IP4 0.0.0.0\r\n"
        + "a=ice-ufrag:" + iceUfrag + "\r\n"
        + "a=ice-pwd:" + icePwd + "\r\n"
        + "a=ice-options:trickle\r\n"
        + "a=fingerprint:sha-256 " + fingerprint + "\r\n"
        + "a=setup:" + setup + "\r\n"
        + "a=mid:" + mid + "\r\n";
  }

  private String mediaSection(RtpTransceiver transceiver, RtpTransceiver.RtpTransceiverDirection direction,
      String setup) {
    boolean video = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    StringBuilder payloads = new StringBuilder();
    StringBuilder codecs = new StringBuilder();
    if (video) {
      int pt = 96;
      for (VideoCodecInfo codec : factory.videoCodecs()) {
        payloads.append(' ').append(pt);
        codecs.append("a=rtpmap:").append(pt).append(' ').append(codec.name).append("/90000\r\n")
            .append("a=rtcp-fb:").append(pt).append(" nack\r\n")
            .append("a=rtcp-fb:").append(pt).append(" nack pli\r\n");
        if (!codec.params.isEmpty()) {
          codecs.append("a=fmtp:").append(pt).append(' ');
          boolean first = true;
          for (Map.Entry<String, String> param : codec.params.entrySet()) {
            if (!first) codecs.append(';');
            codecs.append(param.getKey()).append('=').append(param.getValue());
            first = false;
          }
          codecs.append("\r\n");
        }
        pt++;
      }
    } else {
      payloads.append(" 111");
      codecs.append("a=rtpmap:111 opus/48000/2\r\n").append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
    }
    StringBuilder sb = new StringBuilder()
        .append("m=").append(video ? "video" : "audio").append(" 9 UDP/TLS/RTP/SAVPF").append(payloads).append("\r\n")
        .append(transportLines(transceiver.getMid(), setup))
        .append("a=").append(direction.sdp).append("\r\n");
    MediaStreamTrack track = transceiver.getSender().track();
    if (direction.sends() && track != null) {
      String stream = transceiver.streamIds().isEmpty() ? "-" : transceiver.streamIds().get(0);
      sb.append("a=msid:").append(stream).append(' ').append(track.id()).append("\r\n");
    }
    sb.append("a=rtcp-mux\r\n").append(codecs);
    return sb.toString();
  }

  private String dataSection(String mid, String setup) {
    return "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n"
        + transportLines(mid, setup)
        + "a=sctp-port:5000\r\n"
        + "a=max-message-size:262144\r\n";
  }

  private static String rejectedSection(Sdp.Section remote) {
    return "m=" + remote.kind + " 0 UDP/TLS/RTP/SAVPF 0\r\n"
        + "c=IN IP4 0.0.0.0\r\n"
        + "a=mid:" + remote.mid + "\r\n"
        + "a=inactive\r\n";
  }

  private RtpTransceiver findByMid(String mid) {
    for (RtpTransceiver transceiver : transceivers) {
      if (mid != null && mid.equals(transceiver.getMid())) return transceiver;
    }
    return null;
  }

  // Applying descriptions -------------------------------------------------------------------------

  public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription description) {
    signaling.execute(() -> {
      String error = null;
      SignalingState changed = null;
      synchronized (lock) {
        if (closed) {
          error = "Called when PeerConnection is closed.";
        } else if (description.type == SessionDescription.Type.OFFER
            && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_LOCAL_OFFER)) {
          changed = SignalingState.HAVE_LOCAL_OFFER;
        } else if (description.type == SessionDescription.Type.ANSWER
            && signalingState == SignalingState.HAVE_REMOTE_OFFER) {
          changed = SignalingState.STABLE;
          applyNegotiatedDirections(Sdp.parse(description.description));
        } else {
          error = "Failed to set local " + description.type.canonicalForm() + " sdp: Called in wrong state: "
              + signalingState;
        }
        if (error == null) {
          localDescription = description;
          if (changed == signalingState) changed = null;
          else signalingState = changed;
        }
      }
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      if (changed != null) observer.onSignalingChange(changed);
      sdpObserver.onSetSuccess();
      gatherCandidates();
      maybeConnect();
    });
  }

  public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription description) {
    signaling.execute(() -> {
      String error = null;
      SignalingState changed = null;
      List<RtpTransceiver> newTracks = new ArrayList<>();
      Sdp sdp = Sdp.parse(description.description);
      synchronized (lock) {
        if (closed) {
          error = "Called when PeerConnection is closed.";
        } else if (sdp.ufrag == null) {
          error = "Failed to set remote " + description.type.canonicalForm() + " sdp: no ice-ufrag";
        } else if (description.type == SessionDescription.Type.OFFER
            && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_REMOTE_OFFER)) {
          changed = SignalingState.HAVE_REMOTE_OFFER;
          for (Sdp.Section section : sdp.sections) {
            if (!"audio".equals(section.kind) && !"video".equals(section.kind)) continue;
            MediaStreamTrack.MediaType type = "video".equals(section.kind)
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            RtpTransceiver transceiver = findByMid(section.mid);
            if (transceiver == null) {
              for (RtpTransceiver candidate : transceivers) {
                if (candidate.getMid() == null && candidate.getMediaType() == type) {
                  transceiver = candidate;
                  transceiver.setMid(section.mid);
                  break;
                }
              }
            }
            if (transceiver == null) {
              transceiver = new RtpTransceiver(type, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY,
                  Collections.<String>emptyList(), section.mid);
              transceivers.add(transceiver);
            }
            if (RtpTransceiver.RtpTransceiverDirection.fromSdp(section.direction).sends()) {
              newTracks.add(transceiver);
            }
          }
        } else if (description.type == SessionDescription.Type.ANSWER
            && signalingState == SignalingState.HAVE_LOCAL_OFFER) {
          changed = SignalingState.STABLE;
          applyNegotiatedDirections(sdp);
        } else {
          error = "Failed to set remote " + description.type.canonicalForm() + " sdp: Called in wrong state: "
              + signalingState;
        }
        if (error == null) {
          remoteDescription = description;
          remoteSdp = sdp;
          remoteCandidates += sdp.candidates();
          if (changed == signalingState) changed = null;
          else signalingState = changed;
        }
      }
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      if (changed != null) observer.onSignalingChange(changed);
      for (RtpTransceiver transceiver : newTracks) {
        MediaStream stream = new MediaStream(UUID.randomUUID().toString());
        MediaStreamTrack track = transceiver.getReceiver().track();
        if (track instanceof VideoTrack) stream.videoTracks.add((VideoTrack) track);
        if (track instanceof AudioTrack) stream.audioTracks.add((AudioTrack) track);
        observer.onAddTrack(transceiver.getReceiver(), new MediaStream[] {stream});
      }
      sdpObserver.onSetSuccess();
      maybeConnect();
    });
  }

  /** After an answer: each transceiver's current direction, seen from this side. */
  private void applyNegotiatedDirections(Sdp answer) {
    boolean answerIsLocal = signalingState == SignalingState.HAVE_REMOTE_OFFER;
    for (Sdp.Section section : answer.sections) {
      RtpTransceiver transceiver = findByMid(section.mid);
      if (transceiver == null) continue;
      RtpTransceiver.RtpTransceiverDirection direction =
          RtpTransceiver.RtpTransceiverDirection.fromSdp(section.direction);
      if (!answerIsLocal) {
        direction = answerDirection(RtpTransceiver.RtpTransceiverDirection.SEND_RECV, section.direction);
      }
      transceiver.setCurrentDirection(direction);
    }
  }

  // ICE -------------------------------------------------------------------------------------------

  public boolean addIceCandidate(IceCandidate candidate) {
    // The candidate string is never parsed: any non-null sdp counts as a remote candidate, whereas
    // WebRTC refuses candidates it cannot parse.
    synchronized (lock) {
      if (closed || remoteDescription == null || candidate == null || candidate.sdp == null) {
        return false;
      }
      remoteCandidates++;
    }
    signaling.execute(this::maybeConnect);
    return true;
  }

  private void gatherCandidates() {
    String mid;
    synchronized (lock) {
      // The configured ICE servers and candidateNetworkPolicy are never read, so no
      // server-reflexive or relay candidates appear here, unlike WebRTC, which queries STUN and
      // TURN servers.
      if (iceGatheringState != IceGatheringState.NEW || closed) return;
      iceGatheringState = IceGatheringState.GATHERING;
      Sdp local = Sdp.parse(localDescription.description);
      mid = local.sections.isEmpty() ? "0" : local.sections.get(0).mid;
    }
    observer.onIceGatheringChange(IceGatheringState.GATHERING);
    int port = 49152 + random.nextInt(16383);
    String host = UUID.randomUUID() + ".local";
    observer.onIceCandidate(new IceCandidate(mid, 0,
        "candidate:" + Math.abs(random.nextInt()) + " 1 udp 2122260223 " + host + " " + port
            + " typ host generation 0 ufrag " + iceUfrag + " network-id 1"));
    synchronized (lock) {
      iceGatheringState = IceGatheringState.COMPLETE;
    }
    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
  }

  private void maybeConnect() {
    PeerConnection peer;
    synchronized (lock) {
      if (closed || iceConnectionState != IceConnectionState.NEW || localDescription == null
          || remoteDescription == null || iceGatheringState != IceGatheringState.COMPLETE
          || remoteCandidates == 0) {
        return;
      }
      iceConnectionState = IceConnectionState.CHECKING;
    }
    observer.onIceConnectionChange(IceConnectionState.CHECKING);
    synchronized (lock) {
      if (closed) return;
      iceConnectionState = IceConnectionState.CONNECTED;
      peer = byUfrag.get(remoteSdp.ufrag);
      if (peer != null && peer != this && peer.isRemoteUfrag(iceUfrag)) {
        pairedPeer = peer;
      } else {
        peer = null;
      }
    }
    observer.onIceConnectionReceivingChange(true);
    observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    if (peer == null) {
      openChannels();
    } else {
      final PeerConnection linked = peer;
      linked.signaling.execute(() -> linked.peerConnected(this));
    }
  }

  private boolean isRemoteUfrag(String ufrag) {
    synchronized (lock) {
      return remoteSdp != null && ufrag.equals(remoteSdp.ufrag);
    }
  }

  /** Runs on this side's thread when the in-process peer connected; links both once both are connected. */
  private void peerConnected(final PeerConnection peer) {
    synchronized (lock) {
      if (closed || iceConnectionState != IceConnectionState.CONNECTED) return;
      pairedPeer = peer;
    }
    link(this, peer);
    link(peer, this);
    openChannels();
    peer.signaling.execute(peer::openChannels);
  }

  /** Gives {@code to} a counterpart of each of {@code from}'s channels, and forwards from's sent video. */
  private static void link(PeerConnection from, final PeerConnection to) {
    List<DataChannel> created = new ArrayList<>();
    synchronized (to.lock) {
      for (DataChannel channel : from.channels()) {
        if (to.findChannel(channel.label()) == null) {
          DataChannel counterpart = new DataChannel(to, channel.label(), channel.id());
          to.dataChannels.add(counterpart);
          created.add(counterpart);
        }
      }
    }
    for (final DataChannel channel : created) {
      to.signaling.execute(() -> to.observer.onDataChannel(channel));
    }
    for (RtpTransceiver transceiver : from.getTransceivers()) {
      MediaStreamTrack track = transceiver.getSender().track();
      RtpTransceiver remote = to.transceiverByMid(transceiver.getMid());
      if (!(track instanceof VideoTrack) || remote == null
          || !(remote.getReceiver().track() instanceof VideoTrack)) {
        continue;
      }
      final VideoTrack receiving = (VideoTrack) remote.getReceiver().track();
      VideoSink forwarder = receiving::deliver;
      synchronized (from.lock) {
        if (from.forwarders.containsKey(track)) continue;
        from.forwarders.put((VideoTrack) track, forwarder);
      }
      ((VideoTrack) track).addSink(forwarder);
    }
  }

  private RtpTransceiver transceiverByMid(String mid) {
    synchronized (lock) {
      return findByMid(mid);
    }
  }

  private List<DataChannel> channels() {
    synchronized (lock) {
      return new ArrayList<>(dataChannels);
    }
  }

  private DataChannel findChannel(String label) {
    for (DataChannel channel : dataChannels) {
      if (channel.label().equals(label)) return channel;
    }
    return null;
  }

  private void openChannels() {
    for (DataChannel channel : channels()) {
      if (channel.state() == DataChannel.State.CONNECTING) {
        channel.setState(DataChannel.State.OPEN);
      }
    }
  }

  void sendToRemote(DataChannel channel, final DataChannel.Buffer buffer) {
    final PeerConnection peer;
    synchronized (lock) {
      peer = pairedPeer;
    }
    if (peer == null) {
      return;
    }
    final DataChannel counterpart;
    synchronized (peer.lock) {
      counterpart = peer.findChannel(channel.label());
    }
    if (counterpart != null) {
      peer.signaling.execute(() -> counterpart.receive(buffer));
    }
  }

  void dataChannelClosed(DataChannel channel) {
    final PeerConnection peer;
    synchronized (lock) {
      peer = pairedPeer;
    }
    if (peer == null) return;
    final DataChannel counterpart;
    synchronized (peer.lock) {
      counterpart = peer.findChannel(channel.label());
    }
    if (counterpart != null && counterpart.state() != DataChannel.State.CLOSED) {
      peer.signaling.execute(() -> counterpart.setState(DataChannel.State.CLOSED));
    }
  }

  /** Runs on this side's thread when the in-process peer closed: like a lost connection. */
  private void peerClosed(PeerConnection peer) {
    boolean wasConnected;
    synchronized (lock) {
      if (pairedPeer != peer || closed) return;
      pairedPeer = null;
      wasConnected = iceConnectionState == IceConnectionState.CONNECTED;
      if (wasConnected) iceConnectionState = IceConnectionState.DISCONNECTED;
    }
    for (DataChannel channel : channels()) {
      channel.setState(DataChannel.State.CLOSED);
    }
    if (wasConnected) {
      observer.onIceConnectionReceivingChange(false);
      observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
    }
  }

  // Closing ---------------------------------------------------------------------------------------

  public void close() {
    final PeerConnection peer;
    List<DataChannel> channels;
    Map<VideoTrack, VideoSink> sinks;
    synchronized (lock) {
      if (closed) return;
      closed = true;
      peer = pairedPeer;
      pairedPeer = null;
      signalingState = SignalingState.CLOSED;
      iceConnectionState = IceConnectionState.CLOSED;
      channels = new ArrayList<>(dataChannels);
      sinks = new HashMap<>(forwarders);
      forwarders.clear();
    }
    byUfrag.remove(iceUfrag, this);
    for (Map.Entry<VideoTrack, VideoSink> entry : sinks.entrySet()) {
      entry.getKey().removeSink(entry.getValue());
    }
    for (RtpTransceiver transceiver : getTransceivers()) {
      transceiver.stop();
    }
    signaling.execute(() -> {
      for (DataChannel channel : channels) {
        channel.setState(DataChannel.State.CLOSED);
      }
      observer.onSignalingChange(SignalingState.CLOSED);
      observer.onIceConnectionChange(IceConnectionState.CLOSED);
    });
    if (peer != null) {
      peer.signaling.execute(() -> peer.peerClosed(this));
    }
  }

  public void dispose() {
    // Only closes here; WebRTC's dispose also disposes the senders, receivers and transceivers and
    // frees the native object, after which the connection must not be used.
    close();
  }
}
