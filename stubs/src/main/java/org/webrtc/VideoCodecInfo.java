// Stand-in for WebRTC's VideoCodecInfo (no native WebRTC library here): a codec name and its SDP parameters.
package org.webrtc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoCodecInfo {
  public final String name;
  public final Map<String, String> params;

  public VideoCodecInfo(String name, Map<String, String> params) {
    this.name = name;
    this.params = params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
  }

  @Override
  public String toString() {
    return "VideoCodec{" + name + " " + params + "}";
  }
}
