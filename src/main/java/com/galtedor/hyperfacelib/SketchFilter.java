package com.galtedor.hyperfacelib;

/**
 * Filter named "sketch"; ChainedFilter uses that name to pick this subclass.
 */
public class SketchFilter extends Filter {

    /* construction */

    SketchFilter(final long handle) {
        super(handle);
    }
}
