package com.galtedor.hyperfacelib;

/**
 * Java wrapper around a native element that it does not own: the native object is freed by its
 * owner (the scene or renderer), which calls clearHandle() first so this wrapper no longer points
 * into freed memory. After clearHandle() the handle is 0.
 */
public class WeakNativeHandle {

    private long handle;

    /* construction */

    WeakNativeHandle(final long handle) {
        this.handle = handle;
    }

    /* get */

    /*package-private*/ long getHandle() {
        return handle;
    }

    /* clear */

    /**
     * Only drops the reference; nothing is freed in native code.
     */
    public void clearHandle() {
        handle = 0;
    }
}
