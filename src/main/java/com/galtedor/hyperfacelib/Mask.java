/*
 * Base for mask wrappers that reads the mask type from native code and exposes a source lookup to
 * subclasses.
 */
package com.galtedor.hyperfacelib;

public class Mask extends WeakNativeHandle {

    /*package-private*/ Mask(long handle) {
        super(handle);
    }

    public String getType() {
        return nativeGetType(getHandle());
    }

    protected static native String nativeGetType(long requestedHandle);
    protected static native long nativeGetSource(long requestedHandle);
}
