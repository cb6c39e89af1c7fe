/*
 * Small helpers that add values to collections and test whether a collection holds a string
 * regardless of case.
 */
package com.galtedor.vana.util.bundle;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

public final class CollectionUtils {

    private CollectionUtils() {}

    public static final <T> void addIfAbsent(Collection<T> addTarget, T value) {
        // The contains check scans every element when the target is a List; a Set would reject the
        // duplicate in add anyway.
        if (!addTarget.contains(value)) {
            addTarget.add(value);
        }
    }

    public static final <T> void addAllToList(List<T> addTarget, T... values) {
        for (T value: values) {
            addTarget.add(value);
        }
    }

    public static final <T> void addAllToSet(Set<T> addTarget, T... values) {
        for (T value: values) {
            addTarget.add(value);
        }
    }

    /**
     * Returns true at the first element equal to value ignoring case, e.g. "Abc" for "aBC"; an
     * empty collection returns false.
     */
    public static final boolean containsIgnoreCase(Collection<String> addTarget, String value) {
        for (String t: addTarget) {
            if (StringsKt.equals(t, value, true)) {
                // 처음 일치한 원소가 null 이면 포함되지 않은 것으로 봅니다.
                return t != null;
            }
        }
        return false;
    }

}
