package com.galtedor.hyperfacelib;

/**
 * Filter named "skinsmoothing"; ChainedFilter uses that name to pick this subclass.
 */
public class SkinSmoothingFilter extends Filter {

    /* construction */

    SkinSmoothingFilter(final long handle) {
        super(handle);
    }
}
