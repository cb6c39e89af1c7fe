/*
 * Wraps a native light object: each setter passes its arguments, together with the handle from
 * WeakNativeHandle, to a static native method, and no value is kept on the Java side. Color,
 * intensity, attenuation, position, direction, cone angles, type and the ambient, diffuse and
 * specular switches are set by independent calls in any order.
 */
package com.galtedor.hyperfacelib;

public class Light extends WeakNativeHandle {

    /*package-private*/ Light(long handle) {
        super(handle);
    }

    /**
     * Color channels are passed as separate ints and their range is not checked here.
     */
    public void setColor(int r, int g, int b) {
        nativeSetColor(getHandle(), r, g, b);
    }

    public void setIntensity(float intensity) {
        nativeSetIntensity(getHandle(), intensity);
    }

    /**
     * The three attenuation coefficients travel together in one call, so all must be supplied even
     * when only one changes.
     */
    public void setAttenuation(float constant, float linear, float quadratic) {
        nativeSetAttenuation(getHandle(), constant, linear, quadratic);
    }

    public void setPosition(float x, float y, float z) {
        nativeSetPosition(getHandle(), x, y, z);
    }

    public void setDirection(float x, float y, float z) {
        nativeSetDirection(getHandle(), x, y, z);
    }

    /**
     * Inner and outer cone angles are likewise sent as a pair in a single call.
     */
    public void setConeParams(float innerConeAngle, float outerConeAngle) {
        nativeSetConeParams(getHandle(), innerConeAngle, outerConeAngle);
    }

    /**
     * The type is a plain string that is not checked here before being handed to native code.
     */
    public void setLightType(String lightType) {
        nativeSetLightType(getHandle(), lightType);
    }

    /**
     * The ambient, diffuse and specular flags are independent, each toggled through its own native
     * call.
     */
    public void setUseAmbient(boolean useAmbient) {
        nativeSetUseAmbient(getHandle(), useAmbient);
    }

    public void setUseDiffuse(boolean useDiffuse) {
        nativeSetUseDiffuse(getHandle(), useDiffuse);
    }

    public void setUseSpecular(boolean useSpecular) {
        nativeSetUseSpecular(getHandle(), useSpecular);
    }

    private static native void nativeSetColor(long handle, int r, int g, int b);
    private static native void nativeSetIntensity(long handle, float intensity);
    private static native void nativeSetAttenuation(long handle, float constant, float linear, float quadratic);
    private static native void nativeSetPosition(long handle, float x, float y, float z);
    private static native void nativeSetDirection(long handle, float x, float y, float z);
    private static native void nativeSetConeParams(long handle, float innerAngle, float outerAngle);
    private static native void nativeSetLightType(long handle, String type);
    private static native void nativeSetUseAmbient(long handle, boolean value);
    private static native void nativeSetUseDiffuse(long handle, boolean value);
    private static native void nativeSetUseSpecular(long handle, boolean value);
}
