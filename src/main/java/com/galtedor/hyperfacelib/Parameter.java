/*
 * Holds one typed setting with its name, description, value type, range kind and range, alongside
 * a native handle. Setting a value stores it locally and forwards it to the native call matching
 * valueType; dispose only zeroes the handle.
 */
package com.galtedor.hyperfacelib;

public class Parameter<T> {

    public enum ValueType {
        BOOL, INT, FLOAT, STRING
    }

    public enum RangeType {
        NONE, BOUNDED, CHOICE, FILE
    }

    private long handle;

    private final String name;
    private final String description;
    private final ValueType valueType;
    private final RangeType rangeType;
    /**
     * Besides handle this is the only mutable field, and it changes only through setValue.
     */
    private T value;
    private final T[] range;

    private Parameter(long handle, String name, String description, ValueType valueType, RangeType rangeType, T value, T[] range) {
        this.handle = handle;
        this.name = name;
        this.description = description;
        this.rangeType = rangeType;
        this.valueType = valueType;
        this.value = value;
        this.range = range;
    }

    public void dispose() {
        // Only the Java copy of the handle is cleared, so later setValue calls pass 0 as the
        // handle.
        handle = 0;
    }

    public String getDescription() {
        return description;
    }

    /*package-private*/ long getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public T[] getRange() {
        return range;
    }

    public RangeType getRangeType() {
        return rangeType;
    }

    public T getValue() {
        return value;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValue(T value) {
        // Null is ignored, leaving both the stored value and the native state unchanged.
        if (value == null) return;
        this.value = value;
        // The cast follows valueType, so T must match it: an INT parameter given a Float throws
        // ClassCastException after value has already been replaced, leaving Java and native state
        // out of step.
        switch (valueType) {
            case BOOL:
                nativeSetValueBool(handle, (Boolean) this.value);
                break;
            case INT:
                nativeSetValueInt(handle, (Integer) this.value);
                break;
            case FLOAT:
                nativeSetValueFloat(handle, (Float) this.value);
                break;
            case STRING:
                nativeSetValueString(handle, (String) this.value);
                break;
            default:
                break;
        }
    }

    private static native void nativeSetValueBool(long handle, boolean value);
    private static native void nativeSetValueInt(long handle, int value);
    private static native void nativeSetValueFloat(long handle, float value);
    private static native void nativeSetValueString(long handle, String value);
}
