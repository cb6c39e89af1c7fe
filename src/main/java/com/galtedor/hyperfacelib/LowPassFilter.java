/*
 * Filter with a single strength setting forwarded to native code; unlike the sibling filters its
 * constructor is public.
 */
package com.galtedor.hyperfacelib;

public class LowPassFilter extends Filter {

    public static final String NAME = "lowpass";

    public LowPassFilter(long handle) {
        super(handle);
    }

    public void setFilterStrength(float factor) {
        nativeSetFilterStrength(getHandle(), factor);
    }

    private static native void nativeSetFilterStrength(long handle, float factor);
}
