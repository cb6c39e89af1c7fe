/*
 * Filter with an integer step count and a float maximum displacement distance, each forwarded to
 * native code with the inherited handle as soon as it is set.
 */
package com.galtedor.hyperfacelib;

public class RgbGlitchFilter extends Filter {

    public static final String NAME = "rgbglitch";

    /*package-private*/ RgbGlitchFilter(long handle) {
        super(handle);
    }

    public void setStepCount(int count) {
        nativeSetStepCount(getHandle(), count);
    }

    public void setMaxDisplaceDistance(float distance) {
        nativeSetMaxDisplaceDistance(getHandle(), distance);
    }

    private static native void nativeSetStepCount(long handle, int count);
    private static native void nativeSetMaxDisplaceDistance(long handle, float distance);
}
