/*
 * Loads two native libraries in a fixed order under a lock. The first attempt's outcome is cached
 * in a Boolean, so a failure is never retried and later callers get the same answer.
 */
package com.galtedor.hyperfast;

public class NativeLibraryLoader {
    private static final Object lock = new Object();
    /**
     * Null means not yet attempted, and any other value is the cached result.
     */
    private static Boolean loaded;

    public static boolean load() {
        synchronized (lock) {
            if (loaded != null) {
                return loaded;
            }

            try {
                System.loadLibrary("tensorflowlite_android");
                System.loadLibrary("hyperfast");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                loaded = false;
            }
            return loaded;
        }
    }
}
