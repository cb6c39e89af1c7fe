/*
 * Background subtype with get and set pairs for field of view, a static-source flag, roll offset
 * and texture name. Every accessor goes straight to the native object, so nothing is cached in
 * Java and reads always show the native state.
 */
package com.galtedor.hyperfacelib;

public class EquirectangleBackground extends Background {

    /* construction */

    public EquirectangleBackground(final long handle) {
        super(handle);
    }

    /* get */

    public float getFieldOfView() {
        // Read fresh on each call, so the value reflects any change made on the native side.
        return nativeGetFieldOfView(getHandle());
    }

    public boolean getIsStaticSource() {
        return nativeGetIsStaticSource(getHandle());
    }

    public float getRollOffset() {
        return nativeGetRollOffset(getHandle());
    }

    public String getTextureName() {
        return nativeGetTextureName(getHandle());
    }

    /* set */

    public void setFieldOfView(final float fov) {
        // Setters pass values unchecked; range limits, if any, are not enforced in Java.
        nativeSetFieldOfView(getHandle(), fov);
    }

    public void setIsStaticSource(final boolean isStaticSource) {
        nativeSetIsStaticSource(getHandle(), isStaticSource);
    }

    public void setRollOffset(final float offset) {
        nativeSetRollOffset(getHandle(), offset);
    }

    /**
     * The texture is named by a string and is not loaded or checked here.
     */
    public void setTextureName(final String name) {
        nativeSetTextureName(getHandle(), name);
    }

    /* native */

    private static native float nativeGetFieldOfView(final long callerPtr);

    private static native boolean nativeGetIsStaticSource(final long callerPtr);

    private static native float nativeGetRollOffset(final long callerPtr);

    private static native String nativeGetTextureName(final long callerPtr);

    private static native void nativeSetFieldOfView(final long callerPtr, final float fov);

    private static native void nativeSetIsStaticSource(final long callerPtr, final boolean isStaticSource);

    private static native void nativeSetRollOffset(final long callerPtr, final float offset);

    private static native void nativeSetTextureName(final long callerPtr, final String name);

}
