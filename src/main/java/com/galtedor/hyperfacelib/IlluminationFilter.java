/*
 * Filter that forwards brightness and contrast values to the native filter named by the inherited
 * handle; the constructor is package-private, so instances are made only inside this package.
 */
package com.galtedor.hyperfacelib;

public class IlluminationFilter extends Filter {

    public static final String NAME = "illumination";

    /*package-private*/ IlluminationFilter(long handle) {
        super(handle);
    }

    public void setBrightness(float brightness) {
        nativeSetBrightness(getHandle(), brightness);
    }

    public void setContrast(float contrast) {
        nativeSetContrast(getHandle(), contrast);
    }

    private static native void nativeSetBrightness(long handle, float brightness);
    private static native void nativeSetContrast(long handle, float contrast);
}
