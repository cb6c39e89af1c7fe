/*
 * Wraps a native filter chain and builds Java wrappers for its member filters on first request.
 * getFilters fetches the member handles once and wraps each nonzero handle in a plain Filter to
 * read its name. It then swaps in the subclass registered for that name, so callers get typed
 * setters. The result is cached in filters, so later calls return the same list and the same
 * wrapper objects.
 */
package com.galtedor.hyperfacelib;

import java.util.ArrayList;
import java.util.List;

public class ChainedFilter extends Filter {

    /**
     * Null until getFilters succeeds. If native code returns a null array it stays null, and the
     * next call asks again.
     */
    private List<Filter> filters;

    /* construction */

    ChainedFilter(final long handle) {
        super(handle);
    }

    /* get */

    public static String[] getBuiltInFilters() {
        // Static, so the names can be read without a chain instance.
        return nativeGetBuiltInFilters();
    }

    public List<Filter> getFilters() {
        if (filters == null) {
            // Only reached on the first successful call; after that the cached list is returned
            // without asking native code.
            final long[] handles = nativeGetFilters(getHandle());
            if (handles != null) {
                filters = new ArrayList<Filter>();
                for (long handle: handles) {
                    // Zero handles are skipped, so the list can be shorter than the array: handles
                    // {5, 0, 9} yield two filters.
                    if (handle != 0) {
                        // Temporary base wrapper, used only to read the name before picking the
                        // subclass.
                        Filter instance = new Filter(handle);

                        final String name = instance.getName();
                        // getName must return non-null, because a switch on a null String throws
                        // NullPointerException.
                        switch (name) {
                            case "illumination":
                                instance = new IlluminationFilter(handle);
                                break;
                            case ColorLookupFilter.NAME:
                                instance = new ColorLookupFilter(handle);
                                break;
                            case BilateralFilter.NAME:
                                instance = new BilateralFilter(handle);
                                break;
                            case BlendFilter.NAME:
                                instance = new BlendFilter(handle);
                                break;
                            case "kawaseblur":
                                instance = new KawaseBlurFilter(handle);
                                break;
                            case "manga":
                                instance = new MangaFilter(handle);
                                break;
                            case "sparkle":
                                instance = new SparkleFilter(handle);
                                break;
                            case "rgbglitch":
                                instance = new RgbGlitchFilter(handle);
                                break;
                            case "lowpass":
                                instance = new LowPassFilter(handle);
                                break;
                            case "highpass":
                                instance = new HighPassFilter(handle);
                                break;
                            case "sharpen":
                                instance = new SharpenFilter(handle);
                                break;
                            case "tonecurve":
                                instance = new ToneCurveFilter(handle);
                                break;
                            case "skinsmoothing":
                                instance = new SkinSmoothingFilter(handle);
                                break;
                            case "lightskinsmoothing":
                                instance = new LightSkinSmoothingFilter(handle);
                                break;
                            case DualBlurFilter.NAME:
                                instance = new DualBlurFilter(handle);
                                break;
                            case "sketch":
                                instance = new SketchFilter(handle);
                                break;
                            // An unknown name keeps the plain Filter wrapper, so every nonzero
                            // handle still gets one entry.
                            default:
                                break;
                        }

                        filters.add(instance);
                    }
                }
            }
        }
        // Returns the cached mutable list itself, so changes a caller makes to it persist for
        // later callers, and null if native code gave no array.
        return filters;
    }

    /* native */

    private static native String[] nativeGetBuiltInFilters();

    private static native long[] nativeGetFilters(final long callerPtr);

}
