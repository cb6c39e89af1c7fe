/*
 * Filter exposing two blur settings, a texel step size and a stage count, each passed straight to
 * native code with the handle taken from Filter.
 */
package com.galtedor.hyperfacelib;

public class KawaseBlurFilter extends Filter {

    public static final String NAME = "kawaseblur";

    /*package-private*/ KawaseBlurFilter(long handle) {
        super(handle);
    }

    public void setTexelStepSize(float value) {
        nativeSetTexelStepSize(getHandle(), value);
    }

    public void setStageCount(int value) {
        nativeSetStageCount(getHandle(), value);
    }

    private static native void nativeSetTexelStepSize(long handle, float value);
    private static native void nativeSetStageCount(long handle, int value);
}
