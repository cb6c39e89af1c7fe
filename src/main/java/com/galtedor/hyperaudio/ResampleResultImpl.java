/*
 * Plain holder that native code constructs to return a raw int status and an output buffer from a
 * single call.
 */
package com.galtedor.hyperaudio;

import java.nio.ByteBuffer;

import org.webrtc.CalledByNative;

class ResampleResultImpl {
    int errorCode;
    ByteBuffer result;

    @CalledByNative
    ResampleResultImpl(int errorCode, ByteBuffer buffer) {
        this.errorCode = errorCode;
        this.result = buffer;
    }
}
