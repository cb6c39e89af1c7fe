// Stand-in for WebRTC's DataChannel (no native WebRTC library here): opens when its peer connection
// connects; when the remote peer connection lives in the same process, sent messages reach the remote
// channel of the same label, otherwise they go nowhere.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
  public static class Init {
    public boolean ordered = true;
    public int maxRetransmitTimeMs = -1;
    public int maxRetransmits = -1;
    public String protocol = "";
    public boolean negotiated;
    public int id = -1;
  }

  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  public interface Observer {
    void onBufferedAmountChange(long previousAmount);

    void onStateChange();

    void onMessage(Buffer buffer);
  }

  public enum State {
    CONNECTING,
    OPEN,
    CLOSING,
    CLOSED
  }

  private final PeerConnection owner;
  private final String label;
  private final int id;
  private volatile State state = State.CONNECTING;
  private volatile Observer observer;

  DataChannel(PeerConnection owner, String label, int id) {
    this.owner = owner;
    this.label = label;
    this.id = id;
  }

  public void registerObserver(Observer observer) {
    this.observer = observer;
  }

  public void unregisterObserver() {
    observer = null;
  }

  public String label() {
    return label;
  }

  public int id() {
    return id;
  }

  public State state() {
    return state;
  }

  public long bufferedAmount() {
    return 0;
  }

  /** Sends a message; false unless the channel is open. */
  public boolean send(Buffer buffer) {
    if (state != State.OPEN) {
      return false;
    }
    ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
    copy.put(buffer.data.duplicate());
    copy.flip();
    owner.sendToRemote(this, new Buffer(copy, buffer.binary));
    return true;
  }

  public void close() {
    if (state == State.CLOSED) {
      return;
    }
    setState(State.CLOSED);
    owner.dataChannelClosed(this);
  }

  public void dispose() {
    close();
    observer = null;
  }

  void setState(State newState) {
    if (state == newState) {
      return;
    }
    state = newState;
    Observer current = observer;
    if (current != null) {
      current.onStateChange();
    }
  }

  void receive(Buffer buffer) {
    Observer current = observer;
    if (current != null && state == State.OPEN) {
      current.onMessage(buffer);
    }
  }
}
