/*
 * Adapts a RandomSource to the java.util.Random API.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;

import java.util.Random;

/** A {@link java.util.Random} that draws from a {@link RandomSource}. */
public final class KotlinRandomWrapper extends Random {
    @NonNull
    public final RandomSource randomSource;

    public KotlinRandomWrapper(@NonNull RandomSource randomSource) {
        this.randomSource = randomSource;
    }

    public RandomSource getRandomSource() {
        return randomSource;
    }

    /**
     * java.util.Random builds nextInt, nextLong, nextDouble and its other generators from next.
     * Overriding next draws all of them from randomSource.
     */
    @Override
    protected int next(int bits) {
        return randomSource.nextBits(bits);
    }
}
