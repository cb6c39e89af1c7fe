/*
 * Wraps a native frame-mode element: the setters forward cover image, frame-mode flag and frame
 * size to native code along with this object's handle.
 */
package com.galtedor.hyperfacelib;

public class FrameMode extends WeakNativeHandle {
    FrameMode(long handle) {
        super(handle);
    }

    /**
     * Lazy: the first call fetches the background filter handle from native code and wraps it in a
     * ChainedFilter, and every later call returns that cached wrapper without calling native code
     * again.
     */
    public ChainedFilter getBackgroundFilter() {
        if(backgroundFilter == null) {
            long fHandle = nativeGetBackgroundFilter(getHandle());
            backgroundFilter = new ChainedFilter(fHandle);
        }
        return backgroundFilter;
    }

    public void setCoverImage(String url) {
        nativeSetCoverImage(getHandle(), url);
    }

    public void setFrameMode(boolean frameMode) {
        nativeSetFrameMode(getHandle(), frameMode);
    }

    public void setFrameSize(float frameSize) {
        nativeSetFrameSize(getHandle(), frameSize);
    }

    private static native long nativeGetBackgroundFilter(long handle);
    private static native void nativeSetCoverImage(long handle, String imageUrl);
    private static native void nativeSetFrameMode(long handle, boolean isFrameMode);
    private static native void nativeSetFrameSize(long handle, float frameSize);

    private ChainedFilter backgroundFilter;
}
