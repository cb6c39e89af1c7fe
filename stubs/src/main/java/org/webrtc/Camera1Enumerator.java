// Stand-in for WebRTC's Camera1Enumerator (no camera hardware here): lists a front and a back stand-in
// camera, whose capturers (CameraCapturer) produce black frames.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
  static final String FRONT = "Camera 1, Facing front, Orientation 270";
  static final String BACK = "Camera 0, Facing back, Orientation 90";

  private final boolean captureToTexture;

  public Camera1Enumerator() {
    this(true);
  }

  public Camera1Enumerator(boolean captureToTexture) {
    this.captureToTexture = captureToTexture;
  }

  @Override
  public String[] getDeviceNames() {
    return new String[] {FRONT, BACK};
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    return FRONT.equals(deviceName);
  }

  @Override
  public boolean isBackFacing(String deviceName) {
    return BACK.equals(deviceName);
  }

  @Override
  public CameraVideoCapturer createCapturer(String deviceName,
      CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    if (!FRONT.equals(deviceName) && !BACK.equals(deviceName)) {
      return null;
    }
    return new CameraCapturer(deviceName, eventsHandler);
  }
}
