/*
 * Native-handle wrapper for a sticker. Its three setters each send three floats for position,
 * rotation and scale straight to the native object, with no validation or caching in Java.
 */
package com.galtedor.hyperfacelib;

public class DecoSticker extends WeakNativeHandle {

    /* construction */

    DecoSticker(final long handle) {
        super(handle);
    }

    /* operations */

    public void setPosition(final float x,
                            final float y,
                            final float key) {
        nativeSetPosition(getHandle(), x, y, key);
    }

    /**
     * The third argument is named sin; it is forwarded as given, and nothing here derives or
     * checks it from x and y.
     */
    public void setRotation(final float x,
                            final float y,
                            final float sin) {
        nativeSetRotation(getHandle(), x, y, sin);
    }

    /**
     * Takes three scale components, one per axis name, so a uniform scale needs the same value
     * three times.
     */
    public void setScale(final float x,
                         final float y,
                         final float z) {
        nativeSetScale(getHandle(), x, y, z);
    }

    /* native */

    private static native void nativeSetPosition(final long callerPtr,
                                                 final float x,
                                                 final float y,
                                                 final float key);

    private static native void nativeSetRotation(final long callerPtr,
                                                 final float x,
                                                 final float y,
                                                 final float sin);

    private static native void nativeSetScale(final long callerPtr,
                                              final float x,
                                              final float y,
                                              final float z);

}
