package com.galtedor.hyperfacelib;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renders scene composed of {@link HyperfaceScene}
 */

public class HyperfaceSceneRenderer {

    /**
     * Tag for the asset-loading errors logged by the scene provider.
     */
    private static final String TAG = HyperfaceSceneRenderer.class.getSimpleName();
    /**
     * Asset name handed to the native renderer as the occluder when it is created; the provider
     * below loads it from the app assets like any other resource.
     */
    private static final String OCCLUDER_NAME = "occluder_180221.fbx";

    private HyperfaceContext context;
    /**
     * Java-side registry keyed by each scene's source handle, so the handles the native renderer
     * returns can be mapped back to HyperfaceScene objects. It must stay in step with the native
     * stack, or lookups return null entries.
     */
    private ArrayMap<Long, HyperfaceScene> attachedScenes;

    private int mWidth;
    private int mHeight;

    /**
     * Native renderer pointer; zero after dispose(), and every native call passes it unchecked.
     */
    private long handle;
    /**
     * Created lazily by getRenderHelper() because it needs the camera width and height.
     */
    private HyperfaceRenderHelper renderHelper;
    private LightSkinSmoothingFilter skinSmoothingFilter;

    /**
     * Building HyperfaceSceneRenderer uses builder pattern.
     * Therefore the user should use this Builder to create and initialize
     * Methods return the Builder so that calls can be 'chained' instead
     * of sequential
     */
    public static class Builder {
        private Context context;
        private boolean hintAntiAliasing = true;
        private boolean delayCameraFrame = false;

        /**
         * Constructor of the builder
         * @param context Context used to open the asset resources
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create HyperfaceSceneRenderer
         * @return Ready-to-use object representing Renderer
         * @throws RuntimeException
         */
        HyperfaceSceneRenderer build(HyperfaceContext context) throws RuntimeException {
            return new HyperfaceSceneRenderer(context, this);
        }

        /**
         * Determines whether the renderer should delay the camera frame.
         *
         * @param delayCameraFrame passed to the native renderer on creation.
         * @return the builder for chaining.
         */
        public Builder delayCameraFrame(boolean delayCameraFrame) {
            this.delayCameraFrame = delayCameraFrame;
            return this;
        }

        /**
         * Determines whether the scene render context should have anti-aliasing hints.
         *
         * @param hintAntiAliasing passed to the native renderer on creation.
         * @return the builder for chaining.
         */
        public Builder hintAntiAliasing(boolean hintAntiAliasing) {
            this.hintAntiAliasing = hintAntiAliasing;
            return this;
        }
    }

    /**
     * New instance implementation of {@link Builder}
     * @param context Hyperface context the renderer is bound to
     * @param builder Builder containing the built data
     */
    public HyperfaceSceneRenderer(HyperfaceContext context, Builder builder) {
        // Supplies assets to the native side. A missing or unreadable file logs an error and
        // yields null rather than throwing across the native boundary.
        HyperfaceSceneProvider provider = new HyperfaceSceneProvider() {
            @Override
            public SequenceImage.CacheType getSequenceImageCacheType() {
                // Only repeating image sequences are kept cached.
                return SequenceImage.CacheType.ONLY_REPEATING;
            }

            @Override
            public byte[] provideResourceData(String filepath) {
                if (filepath == null) return null;

                InputStream inputStream = null;
                byte[] bytes = null;
                try {
                    inputStream = builder.context.getAssets().open(filepath);
                    bytes = IOUtil.toByteArray(inputStream);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, filepath + " not found ", e);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to load input stream to bytes ", e);
                } finally {
                    // Runs on every path, including when open() throws, in which case the stream
                    // is still null and closeQuietly skips it.
                    IOUtil.closeQuietly(inputStream);
                }

                return bytes;
            }

            @Override
            public String provideJsonMetaData() {
                // No JSON metadata is ever supplied.
                return null;
            }
        };
        this.attachedScenes = new ArrayMap<Long, HyperfaceScene>();
        this.context = context;
        // The native renderer must exist before the filter handle and the occluder can be
        // requested from it, so these three steps keep this order.
        this.handle = nativeCreate(provider, builder.hintAntiAliasing, builder.delayCameraFrame);
        this.skinSmoothingFilter = new LightSkinSmoothingFilter(nativeGetSkinSmoothingFilter(handle));
        nativeSetOccluder(handle, OCCLUDER_NAME);
    }

    /**
     * Adds a scene to the render stack. The scene must be initialized before being added.
     *
     * This method must be called on the same GL context with {@link HyperfaceContext#attachCurrentGLContext()}.
     *
     * @param scene A scene to be added.
     * @param nonOccluding whether the added scene should resist being masked by occlusion to the
     *                     scene on the top of the render stack.
     * @return Scenes that have been removed by the native renderer when adding the scene. An empty
     *     list is returned if no scenes were affected.
     */
    public List<HyperfaceScene> addScene(HyperfaceScene scene, boolean nonOccluding) {
        // A null scene skips this check and returns an empty list further down, but only after the
        // GL context check has passed.
        if (scene != null && !scene.isInitialized()) {
            throw new IllegalStateException("Scene has to be initialized before being added to the renderer");
        }
        if (!context.isValidGLContext()) {
            throw new IllegalStateException("HyperfaceScene.addScene() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }
        List<HyperfaceScene> removedScenes =  new ArrayList<>();
        // A scene with a zero handle is never registered on either side.
        if (scene == null || scene.getHandle() == 0) return removedScenes;

        long[] removedScenesHandles = nativeAddScene(handle, scene.getHandle(), nonOccluding);
        // The new scene is recorded whether or not it displaced others; a handle the native side
        // reports as removed is taken out again below.
        attachedScenes.put(scene.getHandleSrc(), scene);

        if (removedScenesHandles != null) {
            // This loop variable hides the renderer's handle field. Zero entries are skipped, and
            // a handle missing from the map adds a null to the result.
            for (long handle: removedScenesHandles) {
                if (handle != 0) {
                    removedScenes.add((HyperfaceScene) attachedScenes.remove(handle));
                }
            }
        }
        return removedScenes;
    }

    public void dispose() {
        // The context check applies only when the thread has some GL context, so dispose() can
        // still run on a thread without one. The message names render() but the check guards
        // dispose().
        if (HyperfaceContext.hasGLContextOnCurrentThread() && !context.isValidGLContext()) {
            throw new IllegalStateException("HyperfaceSceneRenderer.render() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }
        // The filter's handle belongs to the native renderer, so it is cleared before nativeDelete
        // frees that memory.
        skinSmoothingFilter.clearHandle();
        nativeDelete(handle);
        // Later calls pass zero to native code.
        handle = 0;
    }

    /**
     * Linear scan with no guaranteed order. Throws NullPointerException if any attached scene has
     * a null key.
     */
    public HyperfaceScene findAttachedSceneWithKey(String key) {
        Iterator it = attachedScenes.values().iterator();
        while (it.hasNext()) {
            HyperfaceScene scene = (HyperfaceScene) it.next();
            if (scene.getKey().equals(key)) {
                return scene;
            }
        }
        return null;
    }

    /**
     * The order follows the native stack. A handle the Java map does not know yields a null
     * element.
     */
    public List<HyperfaceScene> getAttachedScenes() {
        List<HyperfaceScene> scenes =  new ArrayList<HyperfaceScene>();
        long[] attachedSceneHandles = nativeGetAttachedScenes(handle);
        if (attachedSceneHandles != null) {
            for (long handle : attachedSceneHandles) {
                if( handle != 0)
                    scenes.add((HyperfaceScene) attachedScenes.get(handle));
            }
        }
        return scenes;
    }

    /**
     * Same mapping as getAttachedScenes, so unknown handles produce null elements.
     */
    public List<HyperfaceScene> getFinishedScenes() {
        List<HyperfaceScene> scenes =  new ArrayList<HyperfaceScene>();
        long[] availableSceneHandles = nativeGetFinishedScenes(handle);
        if (availableSceneHandles != null) {
            for (long handle : availableSceneHandles) {
                if( handle != 0)
                    scenes.add((HyperfaceScene) attachedScenes.get(handle));
            }
        }
        return scenes;
    }

    /**
     * Renders all {@link #getAttachedScenes() attached scenes}.
     * This method must be called on the same GL context as
     * {@link HyperfaceContext#attachCurrentGLContext()}.
     */
    public void render() {
        if (!context.isValidGLContext()){
            throw new IllegalStateException("HyperfaceSceneRenderer.render() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }
        nativeRender(handle);
    }

    public boolean needsSegmentationTracking() {
        return nativeNeedsSegmentationTracking(handle);
    }

    public boolean needsDeviceMotionTracking() {
        return nativeNeedsDeviceMotionTracking(handle);
    }

    public boolean needsFaceTracking() {
        return nativeNeedsFaceTracking(handle);
    }

    public void removeAllScenes() {
        if (!context.isValidGLContext()) {
            throw new IllegalStateException("HyperfaceScene.removeAllScenes() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }
        nativeRemoveAllScenes(handle);
        // The map is cleared after the native call so both sides end empty.
        attachedScenes.clear();
    }

    public void removeScene(HyperfaceScene scene) {
        if (!context.isValidGLContext()) {
            throw new IllegalStateException("HyperfaceScene.removeScene() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }
        // A null scene is ignored only after the context check has passed.
        if (scene == null) return;

        nativeRemoveScene(handle, scene.getHandle());
        // The map is keyed by the source handle, while the native side is given getHandle().
        attachedScenes.remove(scene.getHandleSrc());
    }

    public void resetState( )
    {
        nativeResetState( handle );
    }

    public void setCameraParams(int width, int height, int rotation) {
        // The width and height are stored for getRenderHelper(), which refuses to run until both
        // are positive.
        this.mWidth = width;
        this.mHeight = height;
        nativeSetCameraParams(handle, width, height, rotation);
    }

    public void setCameraTexture(int textureId, boolean uvFlip, float[] uvMatrix) {
        nativeSetCameraTexture(handle, textureId, uvFlip, uvMatrix);
    }

    public void setSegmentationMaskTexture(int textureId) {
        nativeSetSegmentationMaskTexture(handle, textureId);
    }

    public void setDeviceOrientation(float[] quaternion, boolean isOrientationFixed) {
        // A null array throws NullPointerException before this length check.
        if (quaternion.length != 4) {
            throw new IllegalArgumentException("Device orientation quaternion length has to be 4");
        }
        nativeSetDeviceOrientation(handle, quaternion, isOrientationFixed);
    }

    public void setDecoStickerFlip(boolean horizontalFlip, boolean verticalFlip) {
        nativeSetDecoStickerFlip(handle, horizontalFlip, verticalFlip);
    }

    /**
     * Sets the resolution factor that will be multiplied to the framebuffer.
     * @param resolutionFactor resolution factor
     */
    public void setResolutionFactor(float resolutionFactor) {
        nativeSetResolutionFactor(handle, resolutionFactor);
    }

    public void setFaceInfos(FaceInfo[] infos) {
        nativeSetFaceInfos(handle, infos);
    }

    public void setRenderParams(int HSfaceStickerTransition, boolean HSiosFrontCamera, boolean isFaceTracking) {
        nativeSetRenderParams(handle, HSfaceStickerTransition, HSiosFrontCamera, isFaceTracking);
    }

    public HyperfaceRenderHelper getRenderHelper( ) {
        if (renderHelper == null) {
            if (!context.isValidGLContext()) {
                throw new IllegalStateException("HyperfaceRenderHelper.getRenderHelper() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
            }
            // Requires setCameraParams() to have been called with positive sizes. Once created,
            // the helper is never rebuilt when the size changes.
            if (mWidth > 0 && mHeight > 0) {
                renderHelper = new HyperfaceRenderHelper(context, mWidth, mHeight);
            } else {
                throw new IllegalStateException("HyperfaceRenderHelper.getRenderHelper() haven't set width, height values");
            }
        }
        return renderHelper;
    }

    public LightSkinSmoothingFilter getSkinSmoothingFilter() {
        return this.skinSmoothingFilter;
    }

    private static native long nativeCreate(
            HyperfaceSceneProvider sceneProvider,
            boolean hintAntiAliasing,
            boolean delayCameraFrame);
    private static native long[] nativeAddScene(long handle, long sceneHandle, boolean nonOccluding);
    private static native long[] nativeGetAttachedScenes(long handle);
    private static native long[] nativeGetFinishedScenes(long handle);
    /**
     * cameraOrientationDegree receives the rotation argument of setCameraParams.
     */
    private static native void nativeSetCameraParams(long handle, int width, int height, int cameraOrientationDegree);
    private static native void nativeSetCameraTexture(long handle, int cameraTextureId, boolean uvFlip, float[] uvMatrix);
    private static native void nativeSetSegmentationMaskTexture(long handle, int segmentationTextureId);
    private static native void nativeSetDeviceOrientation(long handle, float[] quaternion, boolean isOrientationFixed);
    private static native void nativeSetDecoStickerFlip(long handle, boolean horizontalFlip, boolean verticalFlip);
    private static native void nativeSetResolutionFactor(long handle, float resolutionFactor);
    private static native void nativeSetFaceInfos(long handle, FaceInfo[] faceInfos);
    private static native void nativeRender(long handle);
    private static native void nativeRemoveScene(long handle, long sceneHandle);
    private static native void nativeRemoveAllScenes(long handle);
    private static native void nativeDelete(long handle);
    private static native boolean nativeNeedsSegmentationTracking(long handle);
    private static native boolean nativeNeedsDeviceMotionTracking(long handle);
    private static native boolean nativeNeedsFaceTracking(long handle);
    private static native void nativeSetRenderParams(long handle, int HSfaceStickerTransition, boolean HSiosFrontCamera, boolean isFaceTracking);
    private static native long nativeGetSkinSmoothingFilter(long handle);
    private static native void nativeResetState(long handle);
    /**
     * The returned value is ignored by the constructor.
     */
    private static native long nativeSetOccluder(long handle, String filePath);
}
