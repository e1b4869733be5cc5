package com.vallalia.sight.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for arrays and collections.
 */
public class QArrays {

    private QArrays() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Position of the first element equal to value (null matches null), or -1; a null array gives -1.
     */
    public static int indexOf(Object[] array, Object value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A modifiable list holding the given elements; a null array gives an empty list.
     */
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<T>(array == null ? 0 : array.length);
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }
}
