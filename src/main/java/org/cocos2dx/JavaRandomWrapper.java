/*
 * RandomSource backed by a given java.util.Random, whose nextInt output PlatformRandomSource
 * shifts down to the requested bits.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;

import java.util.Random;

public final class JavaRandomWrapper extends PlatformRandomSource {
    @NonNull
    public final Random random;

    public JavaRandomWrapper(@NonNull Random random) {
        this.random = random;
    }

    @Override
    public Random getRandom() {
        return random;
    }
}
