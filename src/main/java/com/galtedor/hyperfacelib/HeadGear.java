/*
 * Wraps one native head-gear element from a scene's list. Each method passes the handle from
 * getHandle() straight to its static native counterpart, either to read the animation keys or to
 * set the center offset, pivot, TBN display, occluder use and light-source invalidation.
 */
package com.galtedor.hyperfacelib;

public class HeadGear extends WeakNativeHandle {

    HeadGear(long handle) {
        super(handle);
    }

    public String[] getAnimationKeys() {
        return nativeGetAnimationKeys(getHandle());
    }

    public void invalidateLightSource() {
        nativeInvalidateLightSource(getHandle());
    }

    /**
     * The offset is passed as three ints, so this call cannot express fractional positions.
     */
    public void setCenterOffset(int x, int y, int z) {
        nativeSetCenterOffset(getHandle(), x, y, z);
    }

    public void setPivotInfo(String objectName, String pointCode) {
        nativeSetPivotInfo(getHandle(), objectName, pointCode);
    }

    public void setShowTBN(boolean showTBN) {
        nativeSetShowTBN(getHandle(), showTBN);
    }

    public void setUseOccluder(boolean use) {
        nativeSetUseOccluder(getHandle(), use);
    }

    private static native String[] nativeGetAnimationKeys(long handle);

    private static native void nativeInvalidateLightSource(long handle);

    private static native void nativeSetCenterOffset(long handle, int x, int y, int z);

    private static native void nativeSetPivotInfo(long handle, String objectName, String ptCode);

    private static native void nativeSetShowTBN(long handle, boolean showTBN);

    private static native void nativeSetUseOccluder(long handle, boolean toggle);
}
