/*
 * Stateless utility whose single method copies a string-keyed map into a fresh Bundle, picking the
 * put method from each value's runtime type, tested in a fixed order.
 */
package com.galtedor.vana.util.bundle;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public final class BundleBuilder {

    private BundleBuilder() {}

    /**
     * 각 항목을 값의 타입에 맞게 새 Bundle 에 담습니다.
     * 지원하지 않는 타입은 toString() 결과를 문자열로 담습니다.
     */
    public static final Bundle toBundle(Map<String, ? extends Object> values) {
        // An empty map yields an empty Bundle; Map keys are unique, so no entry overwrites
        // another.
        Bundle b = new Bundle();

        for (Map.Entry<String, ? extends Object> entry: values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Each scalar check is followed by its primitive array type; boxed arrays such as
            // Integer[] match none of these and fall to the Serializable branch, since Java arrays
            // are Serializable.
            if (value instanceof Boolean) {
                b.putBoolean(key, (Boolean) value);
            } else if (value instanceof boolean[]) {
                b.putBooleanArray(key, (boolean[]) value);

            } else if (value instanceof Byte) {
                b.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof byte[]) {
                b.putByteArray(key, (byte[]) value);

            } else if (value instanceof Character) {
                // The cast from Object to char unboxes the Character.
                b.putChar(key, (char) value);
            } else if (value instanceof char[]) {
                b.putCharArray(key, (char[]) value);

            } else if (value instanceof Short) {
                b.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof short[]) {
                b.putShortArray(key, (short[]) value);

            } else if (value instanceof Integer) {
                b.putInt(key, ((Number) value).intValue());
            } else if (value instanceof int[]) {
                b.putIntArray(key, (int[]) value);

            } else if (value instanceof Float) {
                b.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof float[]) {
                b.putFloatArray(key, (float[]) value);

            } else if (value instanceof Long) {
                b.putLong(key, ((Number) value).longValue());
            } else if (value instanceof long[]) {
                b.putLongArray(key, (long[]) value);

            } else if (value instanceof Double) {
                b.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof double[]) {
                b.putDoubleArray(key, (double[]) value);

            } else if (value instanceof String) {
                // String is tested before CharSequence, so plain strings go through putString, and
                // only other CharSequence types, such as Spanned text, use putCharSequence.
                b.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                b.putCharSequence(key, (CharSequence) value);

            } else if (value instanceof Parcelable) {
                // Parcelable is tested before Serializable, so a value implementing both is stored
                // as a Parcelable.
                b.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                b.putSerializable(key, (Serializable) value);

            } else if (value instanceof IBinder) {
                b.putBinder(key, (IBinder) value);

            } else if (value instanceof Bundle) {
                b.putBundle(key, (Bundle) value);

            } else {
                // A null value reaches this branch, and its toString call throws
                // NullPointerException, so the map must not contain null values.
                b.putString(key, value.toString());
            }
        }

        return b;
    }

}
