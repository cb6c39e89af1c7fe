/*
 * Wraps a native face distorter. Four regional strengths, for cheeks, eyes, jaws and the rest, are
 * plain get and set calls into native code. getDistortions fetches distortion handles once and
 * wraps each one in the subclass that matches its native type. It caches the list, so later calls
 * return the same wrapper objects.
 */
package com.galtedor.hyperfacelib;

import java.util.ArrayList;
import java.util.List;

public class FaceDistorter extends WeakNativeHandle {

    /**
     * Null until getDistortions succeeds; it stays null, and the next call retries, if native code
     * returns a null array.
     */
    private List<Distortion> distortions;

    /* construction */

    FaceDistorter(final long handle) {
        super(handle);
    }

    /* get */

    public float getDistortionStrengthCheeks() {
        return nativeGetDistortionStrengthCheeks(getHandle());
    }

    public float getDistortionStrengthEyes() {
        return nativeGetDistortionStrengthEyes(getHandle());
    }

    public float getDistortionStrengthJaws() {
        return nativeGetDistortionStrengthJaws(getHandle());
    }

    public float getDistortionStrengthRemainings() {
        return nativeGetDistortionStrengthRemainings(getHandle());
    }

    public List<Distortion> getDistortions() {
        if (distortions == null) {
            // Reached only while nothing is cached; once a list exists, native code is not asked
            // again, so distortions added later are not seen.
            long[] handles = nativeGetDistortions(getHandle());
            if (handles != null) {
                distortions = new ArrayList<Distortion>();
                for (long handle: handles) {
                    // Zero handles are skipped, so the list can be shorter than the handle array.
                    if (handle != 0) {
                        // Temporary base wrapper, used only to read the type.
                        Distortion instance = new Distortion(handle);

                        final String type = instance.getType();
                        // getType must return non-null, or equals throws. Types {"lens", "other"}
                        // give [LensDistortion, Distortion], because any unknown type keeps the
                        // base class.
                        if (type.equals("lens")) {
                            instance = new LensDistortion(handle);
                        }
                        else if (type.equals("control")) {
                            instance = new ControlDistortion(handle);
                        }

                        distortions.add(instance);
                    }
                }
            }
        }
        return distortions;
    }

    /* set */

    public void setDistortionStrengthCheeks(final float strength) {
        // Strength setters forward the float unchecked and do not touch the cached distortion
        // list.
        nativeSetDistortionStrengthCheeks(getHandle(), strength);
    }

    public void setDistortionStrengthEyes(final float strength) {
        nativeSetDistortionStrengthEyes(getHandle(), strength);
    }

    public void setDistortionStrengthJaws(final float strength) {
        nativeSetDistortionStrengthJaws(getHandle(), strength);
    }

    public void setDistortionStrengthRemainings(final float strength) {
        nativeSetDistortionStrengthRemainings(getHandle(), strength);
    }

    /* native */

    private static native float nativeGetDistortionStrengthCheeks(final long callerPtr);

    private static native float nativeGetDistortionStrengthEyes(final long callerPtr);

    private static native float nativeGetDistortionStrengthJaws(final long callerPtr);

    private static native float nativeGetDistortionStrengthRemainings(final long callerPtr);

    private static native long[] nativeGetDistortions(final long callerPtr);

    private static native void nativeSetDistortionStrengthCheeks(final long callerPtr, final float strength);

    private static native void nativeSetDistortionStrengthEyes(final long callerPtr, final float strength);

    private static native void nativeSetDistortionStrengthJaws(final long callerPtr, final float strength);

    private static native void nativeSetDistortionStrengthRemainings(final long callerPtr, final float strength);

}
