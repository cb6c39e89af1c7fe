package com.galtedor.hyperfacelib;

/**
 * Wraps a native sticker element held by its scene; an ImageMask also uses one as its source.
 */
public class Sticker extends WeakNativeHandle {

    /* construction */

    Sticker(final long handle) {
        super(handle);
    }
}
