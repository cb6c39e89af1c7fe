/*
 * Native-handle wrapper for a background, exposing the type string the native side reports.
 */
package com.galtedor.hyperfacelib;

public class Background extends WeakNativeHandle {

    Background(final long handle) {
        super(handle);
    }

    /**
     * The type is read from native code on every call and is not cached.
     */
    public String getType() {
        return nativeGetType(getHandle());
    }

    /* get */

    protected static native long nativeGetSource(final long callerPtr);

    protected static native String nativeGetType(final long callerPtr);

}
