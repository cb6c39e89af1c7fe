/*
 * Filter whose color blend factor, pattern direction, pattern thickness and pattern count are
 * passed to native code through the inherited handle.
 */
package com.galtedor.hyperfacelib;

public class MangaFilter extends Filter {

    public static final String NAME = "manga";

    /*package-private*/ MangaFilter(long handle) {
        super(handle);
    }

    public void setColorBlendFactor(float factor) {
        nativeSetColorBlendFactor(getHandle(), factor);
    }

    /**
     * Direction is given in whole degrees as an int; no range is enforced here.
     */
    public void setPatternDirectionDegree(int degree) {
        nativeSetPatternDirectionDegree(getHandle(), degree);
    }

    public void setPatternThickness(float factor) {
        nativeSetPatternThickness(getHandle(), factor);
    }

    /**
     * The count is an int and, like every setter here, is forwarded without checks.
     */
    public void setPatternCount(int count) {
        nativeSetPatternCount(getHandle(), count);
    }

    private static native void nativeSetColorBlendFactor(long handle, float factor);
    private static native void nativeSetPatternDirectionDegree(long handle, int degree);
    private static native void nativeSetPatternThickness(long handle, float factor);
    private static native void nativeSetPatternCount(long handle, int count);
}
