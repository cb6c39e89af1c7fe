/*
 * Status codes shared by the audio entry points. Each code carries a fixed int id, and a lookup
 * table built once maps native results back to constants.
 */
package com.galtedor.hyperaudio;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCode {
    OK(0),
    GenericFailure(1),
    InvalidArgument(2),
    ShortInput(3),
    NotDirectBuffer(4);

    private final int id;

    private static Map<Integer, ErrorCode> map = new HashMap<>();

    static {
        ErrorCode[] values = ErrorCode.values();

        for (ErrorCode errorCode : values) {
            map.put(errorCode.id, errorCode);
        }
    }

    ErrorCode(int id) {
        this.id = id;
    }

    /**
     * An int with no matching id, such as 7, finds no map entry, so this returns null.
     */
    static ErrorCode fromInt(int value) {
        return map.get(value);
    }

    public int getValue() {
        return id;
    }
}
