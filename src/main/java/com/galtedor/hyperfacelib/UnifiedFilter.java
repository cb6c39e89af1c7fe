package com.galtedor.hyperfacelib;

/**
 * The scene's filter element: a chain of sub-filters held by the scene.
 */
public class UnifiedFilter extends ChainedFilter {

    /* construction */

    UnifiedFilter(final long handle) {
        super(handle);
    }
}
