/*
 * Filter for skin smoothing with five settings, an amount, a pixel step, two control point
 * coordinates and an integer blur, each forwarded to native code with the inherited handle. The
 * scene renderer wraps the native filter handle it obtains right after creating its native
 * renderer in one of these.
 */
package com.galtedor.hyperfacelib;

public class LightSkinSmoothingFilter extends Filter {

    public static final String NAME = "lightskinsmoothing";

    /*package-private*/ LightSkinSmoothingFilter(long handle) {
        super(handle);
    }

    public void setAmount(float value) {
        nativeSetAmount(getHandle(), value);
    }

    public void setPixelStep(float value) {
        nativeSetPixelStep(getHandle(), value);
    }

    /**
     * The control point's x and y are set by separate calls rather than as a pair.
     */
    public void setControlPointX(float value) {
        nativeSetControlPointX(getHandle(), value);
    }

    public void setControlPointY(float value) {
        nativeSetControlPointY(getHandle(), value);
    }

    public void setBlur(int value) {
        nativeSetBlur(getHandle(), value);
    }

    private static native void nativeSetAmount(long handle, float value);
    private static native void nativeSetPixelStep(long handle, float value);
    private static native void nativeSetControlPointX(long handle, float value);
    private static native void nativeSetControlPointY(long handle, float value);
    private static native void nativeSetBlur(long handle, int value);
}
