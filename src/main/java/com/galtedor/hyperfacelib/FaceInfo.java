/*
 * Read-only record of one face's measurements: scalar size, unit scale and scale factor, plus
 * arrays for 2D shape, pose, pupil and position. The fields are final, but the arrays are stored
 * as given, not copied, so later changes to a passed array show through.
 */
package com.galtedor.hyperfacelib;

public class FaceInfo {

    public final float size;
    public final float unitScale;
    /**
     * Array lengths are not checked here, so their layout is whatever the caller supplied.
     */
    public final float[] shape2d;
    public final float[] pose;
    public final float[] pupil;
    public final float[] position;
    public final float scaleFactor;

    public FaceInfo(final float size,
                    final float unitScale,
                    final float[] shape2d,
                    final float[] pose,
                    final float[] pupil,
                    final float[] position,
                    final float scaleFactor) {
        this.size = size;
        this.unitScale = unitScale;
        this.shape2d = shape2d;
        this.pose = pose;
        this.pupil = pupil;
        this.position = position;
        this.scaleFactor = scaleFactor;
    }

}
