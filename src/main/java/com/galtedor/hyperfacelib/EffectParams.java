/*
 * Holds a strongly owned native effect-parameter object together with its Parameter wrappers.
 * dispose first disposes each wrapper and empties the list, then deletes the native object and
 * runs the base dispose. invalidate pushes a parameter's current value onto a parent effect
 * through native code.
 */
package com.galtedor.hyperfacelib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EffectParams extends StrongNativeHandle {

    private final List<Parameter<?>> parameters;

    /* construction */

    private EffectParams(final long handle, final Parameter<?>[] arrayOfParams) {
        super(handle);

        // Copied into a modifiable list so dispose() can clear it.
        parameters = arrayOfParams != null ? new ArrayList<Parameter<?>>(Arrays.asList(arrayOfParams)) : Collections.<Parameter<?>>emptyList();
    }

    /* dispose */

    @Override
    public void dispose() {
        // Null entries are skipped, so a sparse parameter array is tolerated.
        for (Parameter<?> parameter: parameters) {
            if (parameter != null) {
                parameter.dispose();
            }
        }
        parameters.clear();

        // Wrappers are disposed first; the native object is deleted after them, and the base
        // dispose runs last.
        nativeDelete(getHandle());
        super.dispose();
    }

    /* get */

    public List<Parameter<?>> getParameters() {
        // Returns the live list, which is empty after dispose.
        return parameters;
    }

    /* operations */

    public void invalidate(final WeakNativeHandle parent, final Parameter<?> param) {
        // A null parent or param makes this a silent no-op, with no exception.
        if (parent != null && param != null) {
            nativeSetValueOnEffect(getHandle(), parent.getHandle(), param.getHandle());
        }
    }

    /* native */

    private static native void nativeDelete(final long callerPtr);

    private static native void nativeSetValueOnEffect(final long callerPtr, final long parent, final long param);

}
