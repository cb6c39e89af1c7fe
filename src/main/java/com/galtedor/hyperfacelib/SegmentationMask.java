/*
 * Mask with separate texel step sizes for dilation and blurring.
 */
package com.galtedor.hyperfacelib;

public class SegmentationMask extends Mask {

    /*package-private*/ SegmentationMask(long handle) {
        super(handle);
    }

    public void setDilationTexelStepSize(float size) {
        nativeSetDilationTexelStepSize(getHandle(), size);
    }

    public void setBlurringTexelStepSize(float size) {
        nativeSetBlurringTexelStepSize(getHandle(), size);
    }

    /**
     * Unlike the other wrappers these native methods are instance methods, yet they still receive
     * the handle explicitly.
     */
    native private void nativeSetDilationTexelStepSize(long handle, float size);
    native private void nativeSetBlurringTexelStepSize(long handle, float size);
}
