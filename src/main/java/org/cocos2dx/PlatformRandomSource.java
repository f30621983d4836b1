package org.cocos2dx;

import java.util.Random;

/** A {@link RandomSource} that draws from a {@link java.util.Random}. */
public abstract class PlatformRandomSource extends RandomSource {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        return bitCount == 0 ? 0 : getRandom().nextInt() >>> (32 - bitCount);
    }
}
