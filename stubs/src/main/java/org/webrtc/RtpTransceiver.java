// Stand-in for WebRTC's RtpTransceiver (no native WebRTC library here): one audio or video m-section of a
// peer connection, with its sender, receiver and direction.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RtpTransceiver {
  public enum RtpTransceiverDirection {
    SEND_RECV("sendrecv"),
    SEND_ONLY("sendonly"),
    RECV_ONLY("recvonly"),
    INACTIVE("inactive"),
    STOPPED("inactive");

    final String sdp;

    RtpTransceiverDirection(String sdp) {
      this.sdp = sdp;
    }

    boolean sends() {
      return this == SEND_RECV || this == SEND_ONLY;
    }

    boolean receives() {
      return this == SEND_RECV || this == RECV_ONLY;
    }

    static RtpTransceiverDirection fromSdp(String attribute) {
      switch (attribute) {
        case "sendrecv":
          return SEND_RECV;
        case "sendonly":
          return SEND_ONLY;
        case "recvonly":
          return RECV_ONLY;
        default:
          return INACTIVE;
      }
    }
  }

  public static final class RtpTransceiverInit {
    private final RtpTransceiverDirection direction;
    private final List<String> streamIds;

    public RtpTransceiverInit() {
      this(RtpTransceiverDirection.SEND_RECV);
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction) {
      this(direction, Collections.<String>emptyList());
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
      this.direction = direction;
      this.streamIds = new ArrayList<>(streamIds);
    }

    RtpTransceiverDirection getDirection() {
      return direction;
    }

    List<String> getStreamIds() {
      return streamIds;
    }
  }

  private final MediaStreamTrack.MediaType mediaType;
  private final RtpSender sender;
  private final RtpReceiver receiver;
  private final List<String> streamIds;
  private volatile RtpTransceiverDirection direction;
  private volatile RtpTransceiverDirection currentDirection;
  private volatile String mid;

  RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction,
      List<String> streamIds, String mid) {
    this.mediaType = mediaType;
    this.direction = direction;
    this.streamIds = streamIds;
    this.mid = mid;
    this.sender = new RtpSender();
    String trackId = UUID.randomUUID().toString();
    this.receiver = new RtpReceiver(mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
        ? new VideoTrack(trackId, null)
        : new AudioTrack(trackId, null));
  }

  public MediaStreamTrack.MediaType getMediaType() {
    return mediaType;
  }

  public String getMid() {
    return mid;
  }

  void setMid(String mid) {
    this.mid = mid;
  }

  public RtpSender getSender() {
    return sender;
  }

  public RtpReceiver getReceiver() {
    return receiver;
  }

  public boolean isStopped() {
    return direction == RtpTransceiverDirection.STOPPED;
  }

  public RtpTransceiverDirection getDirection() {
    return direction;
  }

  public RtpTransceiverDirection getCurrentDirection() {
    return currentDirection;
  }

  void setCurrentDirection(RtpTransceiverDirection currentDirection) {
    this.currentDirection = currentDirection;
  }

  public boolean setDirection(RtpTransceiverDirection direction) {
    if (isStopped() || direction == RtpTransceiverDirection.STOPPED) {
      return false;
    }
    this.direction = direction;
    return true;
  }

  List<String> streamIds() {
    return streamIds;
  }

  /**
   * Only the direction changes here; in WebRTC, stopping also stops the sender and receiver and
   * ends the receiver's track.
   */
  public void stop() {
    direction = RtpTransceiverDirection.STOPPED;
  }
}
