package org.cocos2dx;

import java.util.Random;

public final class RandomFactory {
    /** Returns a source that gives the same numbers for the same seed. */
    public static RandomSource create(int seed) {
        return new JavaRandomWrapper(new Random(seed));
    }
}
