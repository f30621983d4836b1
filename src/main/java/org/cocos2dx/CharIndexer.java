package org.cocos2dx;

import java.util.Arrays;

public final class CharIndexer {
    /** Index of the range of {@code alphabet} (sorted starts, the first one \u0000) that holds {@code c}. */
    public static int indexOf(char c, char[] alphabet) {
        int found = Arrays.binarySearch(alphabet, c);
        return found >= 0 ? found : -found - 2;
    }
}
