// Stand-in for WebRTC's RefCounted (no native WebRTC library here): an object freed when its last holder
// releases it.
package org.webrtc;

public interface RefCounted {
  void retain();

  void release();
}
