/*
 * Base wrapper for a native distortion. FaceDistorter reads its type string to decide which
 * subclass to build, and pivot and anchor settings go straight to native code.
 */
package com.galtedor.hyperfacelib;

public class Distortion extends WeakNativeHandle {

    /* construction */

    Distortion(final long handle) {
        super(handle);
    }

    /* get */

    public String getType() {
        return nativeGetType(getHandle());
    }

    /* set */

    public void setPivotInfo(final String pivot, final String anchor) {
        // Pivot and anchor are both strings, sent in one native call, so neither can be set alone
        // through this method.
        nativeSetPivotInfo(getHandle(), pivot, anchor);
    }

    /* native */

    private static native String nativeGetType(final long callerPtr);

    private static native void nativeSetPivotInfo(final long callerPtr,
                                                  final String pivot,
                                                  final String anchor);

}
