/*
 * Filter wrapper that forwards bilateral-filter settings to its native filter.
 */
package com.galtedor.hyperfacelib;

public class BilateralFilter extends Filter {

    /**
     * ChainedFilter matches the native filter name against this constant to choose this subclass.
     */
    public static final String NAME = "bilateral";

    /* construction */

    BilateralFilter(final long handle) {
        super(handle);
    }

    /* set */

    public void setDistanceNormalizationFactor(final float factor) {
        // Both setters pass the float through unchecked, so any value, including NaN, reaches the
        // native filter.
        nativeSetDistanceNormalizationFactor(getHandle(), factor);
    }

    public void setTexelStepSize(final float size) {
        nativeSetTexelStepSize(getHandle(), size);
    }

    /* native */

    private static native void nativeSetDistanceNormalizationFactor(final long callerPtr, final float factor);

    private static native void nativeSetTexelStepSize(final long callerPtr, final float size);

}
