/*
 * Copies an array into a new ArrayList that, unlike Arrays.asList, can grow.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListUtils {
    public static <T> ArrayList<T> asList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
