/*
 * Filter wrapper whose one setting chooses the lookup texture, by name, on the native filter.
 */
package com.galtedor.hyperfacelib;

public class ColorLookupFilter extends Filter {

    /**
     * ChainedFilter compares native names with this constant to create this subclass.
     */
    public static final String NAME = "colorlookup";

    /* construction */

    ColorLookupFilter(final long handle) {
        super(handle);
    }

    /* set */

    public void setTextureName(final String name) {
        nativeSetTextureName(getHandle(), name);
    }

    /* native */

    private static native void nativeSetTextureName(final long callerPtr, final String name);

}
