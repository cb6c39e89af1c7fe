package com.galtedor.hyperfacelib;

/**
 * Filter named "tonecurve"; ChainedFilter uses that name to pick this subclass.
 */
public class ToneCurveFilter extends Filter {

    /* construction */

    ToneCurveFilter(final long handle) {
        super(handle);
    }
}
