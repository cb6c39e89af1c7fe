/*
 * Wraps a native face-mapping element. Each public setter passes its argument, together with the
 * handle from getHandle(), to a matching static native method, so this class keeps no Java-side
 * state of its own. The constructor is package-private, so instances come from package code such
 * as HyperfaceScene.getFaceMapping, which wraps a non-zero native handle.
 */
package com.galtedor.hyperfacelib;

public class FaceMapping extends WeakNativeHandle {

    FaceMapping(long handle) {
        super(handle);
    }

    public void setDeformVector(float[] deformVector) {
        nativeSetDeformVector(getHandle(), deformVector);
    }

    public void setHighlightedPoints(boolean[] highlightPoints) {
        nativeSetHighlightedPoints(getHandle(), highlightPoints);
    }

    public void setRenderingMode(String mode) {
        nativeSetRenderingMode(getHandle(), mode);
    }

    public void setShowLandmarks(boolean showLandmarks) {
        nativeSetShowLandmarks(getHandle(), showLandmarks);
    }

    public void setShowWireFrame(boolean showWireFrame) {
        nativeSetShowWireFrame(getHandle(), showWireFrame);
    }

    private static native void nativeSetDeformVector(long handle, float[] vt);

    private static native void nativeSetHighlightedPoints(long handle, boolean[] bt);

    private static native void nativeSetRenderingMode(long handle, String msTy);

    private static native void nativeSetShowLandmarks(long handle, boolean toggle);

    private static native void nativeSetShowWireFrame(long handle, boolean showWireFrame);
}
