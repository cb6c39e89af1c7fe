/*
 * Sharpen filter that forwards a sharpness value to native code through the handle held by Filter.
 */
package com.galtedor.hyperfacelib;

public class SharpenFilter extends Filter {
  public static final String NAME = "sharpen";

  SharpenFilter(long handle) {
    super(handle);
  }

  private static native void nativeSetSharpness(long handle, float sharpness);

  public void setSharpness(float sharpness) {
    nativeSetSharpness(getHandle(), sharpness);
  }
}
