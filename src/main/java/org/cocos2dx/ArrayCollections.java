package org.cocos2dx;

import java.util.Arrays;
import java.util.List;

public final class ArrayCollections {
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
