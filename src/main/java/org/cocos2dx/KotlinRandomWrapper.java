package org.cocos2dx;

import java.util.Random;

/** A {@link java.util.Random} that draws from a {@link RandomSource}. */
public final class KotlinRandomWrapper extends Random {
    @NonNull2
    public final RandomSource randomSource;

    public KotlinRandomWrapper(@NonNull2 RandomSource randomSource) {
        this.randomSource = randomSource;
    }

    public RandomSource getRandomSource() {
        return randomSource;
    }

    @Override
    protected int next(int bits) {
        return randomSource.nextBits(bits);
    }
}
