/*
 * Filter wrapper for a multi-pass blur, forwarding its pass count and pixel step to native code.
 */
package com.galtedor.hyperfacelib;

public class DualBlurFilter extends Filter {

    /**
     * Matched by ChainedFilter to create this subclass.
     */
    public static final String NAME = "dualblur";

    /* construction */

    DualBlurFilter(final long handle) {
        super(handle);
    }

    /* set */

    public void setNumberOfPass(final int number) {
        // An int, passed unchecked, so zero or negative counts reach native code as given.
        nativeSetNumberOfPass(getHandle(), number);
    }

    public void setPixelStep(final float step) {
        nativeSetPixelStep(getHandle(), step);
    }

    /* native */

    private static native void nativeSetNumberOfPass(final long callerPtr, final int number);

    private static native void nativeSetPixelStep(final long callerPtr, final float step);

}
