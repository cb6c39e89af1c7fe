/*
 * Pixel formats that ImageSegmentationV1.create forwards unchanged to its native creator.
 */
package com.galtedor.hyperfast;

public enum ColorFormat {
    RGBA,
    BGRA,
    RGB24
}
