// Stand-in for WebRTC's CameraVideoCapturer (no native WebRTC library here): a capturer fed by a camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
  interface CameraEventsHandler {
    void onCameraError(String errorDescription);

    void onCameraDisconnected();

    void onCameraFreezed(String errorDescription);

    void onCameraOpening(String cameraName);

    void onFirstFrameAvailable();

    void onCameraClosed();
  }
}
