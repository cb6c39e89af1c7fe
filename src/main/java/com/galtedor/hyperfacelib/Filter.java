/*
 * Native-backed filter whose name is read from native code; clearHandle disposes and drops any
 * held EffectParams before calling the base clearHandle.
 */
package com.galtedor.hyperfacelib;

public class Filter extends WeakNativeHandle {

    private EffectParams effectParams;

    Filter(long handle) {
        super(handle);
    }

    @Override
    public void clearHandle() {
        if (effectParams != null) {
            effectParams.dispose();
            effectParams = null;
        }

        super.clearHandle();
    }

    public String getName() {
        return nativeGetName(getHandle());
    }

    private static native String nativeGetName(long handle);
}
