package com.galtedor.hyperfacelib;

/**
 * Java wrapper that owns its native object. Subclasses free the native object in dispose() and
 * then call super.dispose(), which drops the handle; after that the handle is 0.
 */
public class StrongNativeHandle {

    private long handle;

    /* construction */

    StrongNativeHandle(final long handle) {
        this.handle = handle;
    }

    /* dispose */

    public void dispose() {
        handle = 0;
    }

    /* get */

    /*package-private*/ long getHandle() {
        return handle;
    }
}
