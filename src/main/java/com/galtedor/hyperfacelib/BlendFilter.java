/*
 * Filter wrapper for blending. Static calls list the supported blend modes and scale types;
 * instance setters apply a mode, a scale type or a texture name to the native filter.
 */
package com.galtedor.hyperfacelib;

public class BlendFilter extends Filter {

    public static final String NAME = "blend";

    /* construction */

    BlendFilter(final long handle) {
        super(handle);
    }

    /* get */

    public static String[] getBlendModes() {
        return nativeGetBlendModes();
    }

    public static String[] getScaleTypes() {
        return nativeGetScaleTypes();
    }

    /* set */

    public void setBlendMode(final String mode) {
        // The mode is passed as a string with no check against getBlendModes here.
        nativeSetBlendMode(getHandle(), mode);
    }

    public void setScaleType(final String type) {
        nativeSetScaleType(getHandle(), type);
    }

    /**
     * The texture is referred to by name, not by a handle or object.
     */
    public void setTextureName(final String name) {
        nativeSetTextureName(getHandle(), name);
    }

    /* native */

    private static native String[] nativeGetBlendModes();

    private static native String[] nativeGetScaleTypes();

    private static native void nativeSetBlendMode(final long callerPtr, final String mode);

    private static native void nativeSetScaleType(final long callerPtr, final String type);

    private static native void nativeSetTextureName(final long callerPtr, final String name);

}
