package com.taldador.utils;

/**
 * General helpers.
 */
public class GenUtils
{
    /**
     * True when the array holds an element equal to the value (a null value matches a null element).
     */
    public static boolean search(Object[] array, Object value) {
        // A null array is checked in the loop condition, so it counts as empty and the method
        // returns false.
        for (int i = 0; array != null && i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return true;
            }
        }
        return false;
    }
}
