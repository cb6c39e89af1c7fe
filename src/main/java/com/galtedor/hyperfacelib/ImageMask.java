/*
 * Mask whose image source is fetched from native code on first request and cached as a Sticker.
 */
package com.galtedor.hyperfacelib;

public class ImageMask extends Mask {
    private Sticker source;

    /*package-private*/ ImageMask(long handle) {
        super(handle);
    }

    public Sticker getSource() {
        // The native lookup is skipped while the handle is 0, and a 0 source handle leaves source
        // null so a later call tries again.
        if (source == null && getHandle() != 0) {
            long handle = nativeGetSource(getHandle());
            if (handle != 0) {
                source = new Sticker(handle);
            }
        }
        return source;
    }
}
