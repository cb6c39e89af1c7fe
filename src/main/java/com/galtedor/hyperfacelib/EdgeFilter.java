/*
 * Filter subtype with no settings of its own beyond those inherited from Filter.
 */
package com.galtedor.hyperfacelib;

public class EdgeFilter extends Filter {

    /* construction */

    EdgeFilter(final long handle) {
        super(handle);
    }
}
