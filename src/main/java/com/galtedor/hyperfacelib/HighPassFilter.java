/*
 * Filter subtype, identified by the name "highpass", that adds a strength setter forwarded to
 * native code with its handle.
 */
package com.galtedor.hyperfacelib;

public class HighPassFilter extends Filter {
    static public final String NAME = "highpass";

    public HighPassFilter(long handle) {
        super(handle);
    }

    public void setFilterStrength(float strength) {
        nativeSetFilterStrength(getHandle(), strength);
    }

    private static native void nativeSetFilterStrength(long handle, float strength);
}
