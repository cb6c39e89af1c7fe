/*
 * Distortion whose radius, offset, zoom factor and focus transition ratio are set through native
 * calls on the inherited handle; radius and offset take separate x and y values.
 */
package com.galtedor.hyperfacelib;

public class LensDistortion extends Distortion {

    /*package-private*/ LensDistortion(long handle) {
        super(handle);
    }

    /**
     * Nothing is checked or stored here; each setter forwards at once, so the native object holds
     * the only copy of these values.
     */
    public void setRadius(float x, float y) {
        nativeSetRadius(getHandle(), x, y);
    }

    public void setOffset(float x, float y) {
        nativeSetOffset(getHandle(), x, y);
    }

    public void setZoomFactor(float value) {
        nativeSetZoomFactor(getHandle(), value);
    }

    public void setFocusTransitionRatio(float value) {
        nativeSetFocusTransitionRatio(getHandle(), value);
    }

    private static native void nativeSetRadius(long handle, float x, float y);
    private static native void nativeSetOffset(long handle, float x, float y);
    private static native void nativeSetZoomFactor(long handle, float value);
    private static native void nativeSetFocusTransitionRatio(long handle, float value);
}
