/*
 * Distortion subtype that FaceDistorter creates when the native type is "control". Its setters
 * forward position-like pairs and scalar settings to the native distortion, with no checking in
 * Java.
 */
package com.galtedor.hyperfacelib;

public class ControlDistortion extends Distortion {

    /* construction */

    ControlDistortion(final long handle) {
        super(handle);
    }

    /* operations */

    public void setDisplacement(final float x,
                                final float y) {
        nativeSetDisplacement(getHandle(), x, y);
    }

    public void setOffset(final float x,
                          final float y) {
        nativeSetOffset(getHandle(), x, y);
    }

    /**
     * Radius and strength pass through unchecked; negative, zero or NaN values reach native code
     * as given.
     */
    public void setRadius(final float radius) {
        nativeSetRadius(getHandle(), radius);
    }

    public void setStrength(final float strength) {
        nativeSetStrength(getHandle(), strength);
    }

    /* native */

    private static native void nativeSetDisplacement(final long callerPtr,
                                                     final float x,
                                                     final float y);

    private static native void nativeSetOffset(final long callerPtr,
                                               final float x,
                                               final float y);

    private static native void nativeSetRadius(final long callerPtr,
                                               final float radius);

    private static native void nativeSetStrength(final long callerPtr,
                                                 final float strength);
}
