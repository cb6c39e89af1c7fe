/*
 * Loads the native hyperfacelib library once per process, allowing a retry if loading fails.
 */
package com.galtedor.hyperfacelib;

import java.util.concurrent.atomic.AtomicBoolean;

public class LibraryLoader {
    private static AtomicBoolean isLibLoaded = new AtomicBoolean(false);

    public static synchronized void loadLibrary() {
        // getAndSet marks the load as started; on failure the flag is reset so a later call tries
        // again.
        if (!isLibLoaded.getAndSet(true)) {
            try {
                System.loadLibrary("hyperfacelib");
            } catch (UnsatisfiedLinkError | NullPointerException | SecurityException e) {
                e.printStackTrace();
                isLibLoaded.set(false);
            }
        }
    }
}
