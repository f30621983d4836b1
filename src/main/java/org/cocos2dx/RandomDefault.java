/*
 * Singleton holding one RandomSource backed by an unseeded java.util.Random, created once with the
 * class.
 */
package org.cocos2dx;

import java.util.Random;

/** Holds the shared default random source. */
public final class RandomDefault {
    public static final RandomDefault INSTANCE = new RandomDefault();

    public final RandomSource source = new JavaRandomWrapper(new Random());

    public RandomSource get() {
        return source;
    }
}
