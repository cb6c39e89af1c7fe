/*
 * Represents one native scene built from a HyperfaceSceneProvider and exposes its elements as Java
 * wrappers. Each element getter asks native code for a handle only while its cached field is null,
 * wraps non-zero handles, and keeps the wrapper for later calls. Flags, z order and state calls
 * are forwarded to native code on every call. dispose clears every cached wrapper before it
 * deletes the native scene.
 */
package com.galtedor.hyperfacelib;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class HyperfaceScene {

    private FaceDistorter faceDistorter;
    private FaceMapping faceMapping;
    private Mask mask;
    private Background background;
    private UnifiedFilter filter;
    private EdgeFilter edgeFilter;
    private List<HeadGear> headGears;
    private List<DecoSticker> decoStickers;
    private List<Sticker> stickers;
    private List<Light> lights;
    private FrameMode frameMode;
    /**
     * Scene handle passed to every native call in this class; dispose sets it to 0.
     */
    private long handle;
    /**
     * Second handle from nativeCreate, read only by getHandleSrc.
     */
    private long handleSrc;
    private HyperfaceContext context;

    /**
     * Cached decoding of the native face-info flag; filled on the first needsFaceInfoTypeSet call
     * and never recomputed afterwards.
     */
    private EnumSet<FaceInfoType> faceInfoTypeSet;

    /**
     * Caller-supplied identifier, fixed at construction and returned unchanged by getKey.
     */
    private final String key;

    public HyperfaceScene(HyperfaceContext context, HyperfaceSceneProvider sceneProvider, String key) {
        // nativeCreate returns two handles: index 0 is the scene handle and index 1 is the source
        // handle.
        long[] handles = nativeCreate(context, sceneProvider);
        handle = handles[0];
        handleSrc = handles[1];
        this.context = context;
        this.key = key;
    }

    public void dispose() {
        // 현재 스레드에 GL 컨텍스트가 있을 때만 동일 컨텍스트인지 검사한다.
        if (HyperfaceContext.hasGLContextOnCurrentThread() && !context.isValidGLContext()) {
            throw new IllegalStateException("HyperfaceScene.dispose() has to be called on the same GL context as HyperfaceContext.attachCurrentGLContext()");
        }

        // Every cached wrapper, whether single or in a list, gets clearHandle and its field is
        // reset to null before nativeDelete runs; elements that were never fetched are still null
        // and are skipped.
        if (null != this.mask) {
            this.mask.clearHandle();
            this.mask = null;
        }
        if (null != this.background) {
            this.background.clearHandle();
            this.background = null;
        }
        if (null != this.edgeFilter) {
            this.edgeFilter.clearHandle();
            this.edgeFilter = null;
        }
        if (null != this.filter) {
            this.filter.clearHandle();
            this.filter = null;
        }
        if (null != this.faceMapping) {
            this.faceMapping.clearHandle();
            this.faceMapping = null;
        }
        if (null != this.faceDistorter) {
            this.faceDistorter.clearHandle();
            this.faceDistorter = null;
        }
        if (null != this.headGears) {
            for (HeadGear hg : this.headGears) {
                hg.clearHandle();
            }
            this.headGears = null;
        }
        if (null != this.stickers) {
            for (Sticker s : this.stickers) {
                s.clearHandle();
            }
            this.stickers = null;
        }
        if (null != this.lights) {
            for (Light l : this.lights) {
                l.clearHandle();
            }
            this.lights = null;
        }
        if (null != this.frameMode) {
            this.frameMode.clearHandle();
            this.frameMode = null;
        }
        if (null != this.decoStickers) {
            for (DecoSticker d : this.decoStickers) {
                d.clearHandle();
            }
            this.decoStickers = null;
        }

        // After this, getHandle returns 0.
        nativeDelete(handle);
        handle = 0;
    }

    /**
       * scene의 background엘리먼트를 반환한다.
       * @return equirectangle 타입의 background가 있으면 해당 엘리먼트, 아니면 null
       */
    public Background getBackground() {
        // A wrapper is cached only when the type is "equirectangle"; any other type, or a 0
        // handle, leaves the field null, so each call queries native code again and returns null.
        if (background == null) {
            long handle = nativeGetBackground(this.handle);
            if (handle != 0) {
                // This local variable shadows the field and is used only to read the type; the
                // cache is set through this.background.
                Background background = new Background(handle);
                if (background.getType().equals("equirectangle")) {
                    this.background = new EquirectangleBackground(handle);
                }
            }
        }
        return background;
    }

    public List<DecoSticker> getDecoStickers() {
        if (decoStickers == null) {
            // A null array leaves the field null, so the next call asks again; an array of only
            // zeros gives an empty list that stays cached.
            long[] handles = nativeGetDecoStickers(this.handle);
            if (handles != null) {
                decoStickers = new ArrayList<>();
                for (long h : handles) {
                    if (h != 0) {
                        decoStickers.add(new DecoSticker(h));
                    }
                }
            }
        }
        return decoStickers;
    }

    public EdgeFilter getEdgeFilter() {
        // A 0 handle keeps the field null, so the lookup repeats on every call until native code
        // returns an element; the other single-element getters follow the same pattern.
        if (edgeFilter == null) {
            long handle = nativeGetEdgeFilter(this.handle);
            if (handle != 0) {
                edgeFilter = new EdgeFilter(handle);
            }
        }
        return edgeFilter;
    }

    public FaceDistorter getFaceDistorer() {
        if (faceDistorter == null) {
            long handle = nativeGetFaceDistorter(this.handle);
            if (handle != 0) {
                faceDistorter = new FaceDistorter(handle);
            }
        }
        return faceDistorter;
    }

    public FaceMapping getFaceMapping() {
        if (faceMapping == null) {
            long handle = nativeGetFaceMapping(this.handle);
            if (handle != 0) {
                faceMapping = new FaceMapping(handle);
            }
        }
        return faceMapping;
    }

    /**
       * scene의 filter 엘리먼트를 반환한다.
       * @return scene이 filter를 가지지 않으면 null 을 반환하고 기본 filter가 있을 경우 해당 엘리먼트를 반환한다.
       */
    public UnifiedFilter getFilter() {
        if (filter == null) {
            long handle = nativeGetFilter(this.handle);
            if (handle != 0) {
                filter = new UnifiedFilter(handle);
            }
        }
        return filter;
    }

    public FrameMode getFrameMode() {
        if (frameMode == null) {
            long handle = nativeGetFrameMode(this.handle);
            if (handle != 0) {
                frameMode = new FrameMode(handle);
            }
        }
        return frameMode;
    }

    /**
     * Package access to the scene handle; it is 0 after dispose.
     */
    long getHandle() {
        return this.handle;
    }

    long getHandleSrc() {
        return this.handleSrc;
    }

    public List<HeadGear> getHeadGears() {
        if (headGears == null) {
            long[] handles = nativeGetHeadGears(this.handle);
            if (handles != null) {
                headGears = new ArrayList<>();
                for (long h : handles) {
                    // Zero entries are dropped, so the list can be shorter than the native array.
                    if (h != 0) {
                        headGears.add(new HeadGear(h));
                    }
                }
            }
        }
        return headGears;
    }

    public String getKey() {
        return key;
    }

    public List<Light> getLights() {
        if (lights == null) {
            long[] handles = nativeGetLights(this.handle);
            if (handles != null) {
                lights = new ArrayList<>();
                for (long h : handles) {
                    if (h != 0) {
                        lights.add(new Light(h));
                    }
                }
            }
        }
        return lights;
    }

    public Mask getMask() {
        if (mask == null) {
            long handle = nativeGetMask(this.handle);
            if (handle != 0) {
                // A temporary Mask reads the type: "image" maps to ImageMask and "segmentation" to
                // SegmentationMask; any other type leaves the mask null, so it is looked up again
                // on the next call.
                String type = new Mask(handle).getType();
                if (type.equals("image")) {
                    this.mask = new ImageMask(handle);
                } else if (type.equals("segmentation")) {
                    this.mask = new SegmentationMask(handle);
                }
            }
        }
        return this.mask;
    }

    /**
       * @return scene이 sticker를 가지지 않으면 null 을 반환하고 sticker가 있을 경우 해당 엘리먼트 목록을 반환한다.
       */
    public List<Sticker> getStickers() {
        if (stickers == null) {
            long[] handles = nativeGetStickers(this.handle);
            if (handles != null) {
                stickers = new ArrayList<>();
                for (long h : handles) {
                    if (h != 0) {
                        stickers.add(new Sticker(h));
                    }
                }
            }
        }
        return stickers;
    }

    /**
     * Z order is read from and written to native code on every call instead of being cached like
     * the elements.
     */
    public int getZOrder() {
        return nativeGetZOrder(this.handle);
    }

    /**
     * Returns nothing; isInitialized reads the native state separately.
     */
    public void initialize() { nativeInitialize(this.handle); }

    public boolean isFinished() {
        return nativeIsFinished(this.handle);
    }

    public boolean isInitialized() {
        return nativeIsInitialized(this.handle);
    }

    public boolean needsDeviceMotionTracking() {
        return nativeNeedsDeviceMotionTracking(this.handle);
    }

    public EnumSet<FaceInfoType> needsFaceInfoTypeSet() {
        if (faceInfoTypeSet == null) {
            // Bit i of the flag marks the i-th type in the array below, from bit 0 (Position) up
            // to bit 4 (Pupil); bits above 4 are ignored.
            long flag = nativeNeedsFaceInfoFlag(this.handle);

            faceInfoTypeSet = EnumSet.noneOf(FaceInfoType.class);
            for (FaceInfoType f : new FaceInfoType[] {
                    FaceInfoType.Position,
                    FaceInfoType.Orientation,
                    FaceInfoType.Shape2d,
                    FaceInfoType.Shape3d,
                    FaceInfoType.Pupil
            }) {
                // Example: flag 21 (binary 10101) adds Position, Shape2d and Pupil, because the
                // flag shifts right by one bit for each type.
                if ((flag & 0x1) == 1) {
                    faceInfoTypeSet.add(f);
                }
                flag = flag >> 1;
            }
        }
        return faceInfoTypeSet;
    }

    public boolean needsFaceTracking() {
        return nativeNeedsFaceTracking(this.handle);
    }

    public boolean needsSegmentationTracking() {
        return nativeNeedsSegmentationTracking(this.handle);
    }

    /**
     * Resets the scene's native state; the Java-side caches of wrappers and face-info types are
     * left as they are.
     */
    public void resetState() {
        nativeResetState(this.handle);
    }

    public String serialize() {
        return nativeSerializeScene(this.handle);
    }

    public void setAnimLoopedDisappear(boolean toggle) {
        nativeSetAnimLoopedDisappear(this.handle, toggle);
    }

    public void setDebuggingMode(boolean toggle) {
        nativeSetDebuggingMode(this.handle, toggle);
    }

    public void setZOrder(int zOrder) {
        nativeSetZOrder(this.handle, zOrder);
    }

    // JNI
    private static native long[] nativeCreate(HyperfaceContext context, HyperfaceSceneProvider sceneProvider);
    private static native void nativeDelete(long handle);
    private static native long nativeGetBackground(long handle);
    private static native long[] nativeGetDecoStickers(long handle);
    private static native long nativeGetEdgeFilter(long handle);
    private static native long nativeGetFaceDistorter(long handle);
    private static native long nativeGetFaceMapping(long handle);
    private static native long nativeGetFilter(long handle);
    private static native long nativeGetFrameMode(long handle);
    private static native long[] nativeGetHeadGears(long handle);
    private static native long[] nativeGetLights(long handle);
    private static native long nativeGetMask(long handle);
    private static native long[] nativeGetStickers(long handle);
    private static native int nativeGetZOrder(long handle);
    private static native void nativeInitialize(long handle);
    private static native boolean nativeIsFinished(long handle);
    private static native boolean nativeIsInitialized(long handle);
    private static native boolean nativeNeedsDeviceMotionTracking(long handle);
    private static native long nativeNeedsFaceInfoFlag(long handle);
    private static native boolean nativeNeedsFaceTracking(long handle);
    private static native boolean nativeNeedsSegmentationTracking(long handle);
    private static native void nativeResetState(long handle);
    private static native String nativeSerializeScene(long handle);
    private static native void nativeSetAnimLoopedDisappear(long handle, boolean looped);
    private static native void nativeSetDebuggingMode(long handle, boolean isDebugging);
    private static native void nativeSetZOrder(long handle, int zOrder);
}
