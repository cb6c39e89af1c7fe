/*
 * Holds library-wide settings: a cache budget derived from the JVM's maximum heap, a running usage
 * count that package code updates, and the EGL context that helpers and scenes must run on. The
 * static initializer loads the native library before any native method can be called. Callers
 * attach the current thread's GL context once, and other classes then call isValidGLContext to
 * check they run on that same context.
 */
package com.galtedor.hyperfacelib;

import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public final class HyperfaceContext {

    static {
        LibraryLoader.loadLibrary();
    }

    /**
     * Atomic, so package code can change usage without the class lock; the synchronized methods
     * guard only init and the GL context field.
     */
    private AtomicLong maxCacheSize = new AtomicLong(0);

    private AtomicLong usedCacheSize = new AtomicLong(0);

    public HyperfaceContext() {}

    /* package */ static boolean hasGLContextOnCurrentThread() {
        EGLContext currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        return currentContext != null && !currentContext.equals(EGL10.EGL_NO_CONTEXT);
    }

    public synchronized void attachCurrentGLContext() {
        EGLContext currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        if (currentContext == null || currentContext.equals(EGL10.EGL_NO_CONTEXT)) {
            throw new IllegalStateException("HyperfaceContext has to be called on thread with OpenGL context");
        }
        glContext = currentContext;
    }

    /* package */ long decreaseUsedCacheSize(long size) {
        return usedCacheSize.addAndGet(-size);
    }

    public synchronized void detachGLContext() {
        this.glContext = null;
    }

    /* package */ long getAvailableCacheSize() {
        return maxCacheSize.get() - usedCacheSize.get();
    }

    /* package */ long getMaxCacheSize() {
        return maxCacheSize.get();
    }

    /* package */ long getUsedCacheSize() {
        return usedCacheSize.get();
    }

    /* package */ long increaseUsedCacheSize(long size) {
        return usedCacheSize.addAndGet(size);
    }

    /** HyperfaceContext 를 초기화 한다.
     *
     * maxCacheSizePercent 을 통해 Device Memory 에 캐싱할 수 있는 용량을 설정한다.
     * @param maxCacheSizePercent 0~100 사이 값. 최대 가용 메모리 대비 캐싱에 할당할 퍼센트를 지정한다.
     */
    public synchronized void init(int maxCacheSizePercent, boolean useHighPrecision, boolean isRotation) {
        // Clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
        maxCacheSizePercent = Math.min(100, Math.max(0, maxCacheSizePercent));

        long totalMemory = Runtime.getRuntime().maxMemory();
        // Heap bytes are divided by 1024 first, so the budget is counted in 1024-byte units: a
        // 268435456-byte heap at 50 percent gives 262144 * 0.5 = 131072.
        maxCacheSize.set(
                (long) (totalMemory / 1024 * (maxCacheSizePercent / 100.0))
        );

        usedCacheSize.set(0);
        nativeSetGLPreferredPrecision(useHighPrecision, isRotation);
    }

    /* package */ boolean isValidGLContext() {
        if (glContext == null) {
            throw new IllegalStateException("HyperfaceContext.attachCurrentGLContext has to be called. ");
        }

        EGLContext currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        return glContext.equals(currentContext);
    }

    /* package */ static native void nativeSetGLPreferredPrecision(boolean useHighPrecision, boolean isRotation);

    private EGLContext glContext;
}
