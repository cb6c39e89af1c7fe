/*
 * Names the kinds of face data: position, orientation, 2D and 3D shape, and pupil.
 */
package com.galtedor.hyperfacelib;

public enum FaceInfoType {
    Position,
    Orientation,
    Shape2d,
    Shape3d,
    Pupil,
}
