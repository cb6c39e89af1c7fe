package com.galtedor.hyperfacelib;

/**
 * Filter named "sparkle"; ChainedFilter uses that name to pick this subclass.
 */
public class SparkleFilter extends Filter {

    /* construction */

    SparkleFilter(final long handle) {
        super(handle);
    }
}
