// Stand-in for WebRTC's RtpParameters (no native WebRTC library here): a sender's encoding limits.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
  public static class Encoding {
    public String rid;
    public boolean active = true;
    public Integer maxBitrateBps;
    public Integer minBitrateBps;
    public Integer maxFramerate;

    Encoding copy() {
      Encoding copy = new Encoding();
      copy.rid = rid;
      copy.active = active;
      copy.maxBitrateBps = maxBitrateBps;
      copy.minBitrateBps = minBitrateBps;
      copy.maxFramerate = maxFramerate;
      return copy;
    }
  }

  public final String transactionId;
  public final List<Encoding> encodings;

  RtpParameters(String transactionId, List<Encoding> encodings) {
    this.transactionId = transactionId;
    this.encodings = encodings;
  }

  public List<Encoding> getEncodings() {
    return encodings;
  }

  /**
   * The transaction id is never checked here; WebRTC's setParameters refuses one not from the
   * latest getParameters.
   */
  RtpParameters copy(String newTransactionId) {
    List<Encoding> copies = new ArrayList<>();
    for (Encoding encoding : encodings) {
      copies.add(encoding.copy());
    }
    return new RtpParameters(newTransactionId, copies);
  }
}
