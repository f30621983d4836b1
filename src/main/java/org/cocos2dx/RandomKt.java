/*
 * Converts between java.util.Random and RandomSource in both directions, unwrapping an existing
 * wrapper instead of stacking a new one. The default source comes from RandomDefault, and
 * doubleFromBits builds a double from two bit groups.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;

import java.util.Random;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;

public final class RandomKt {
    @SinceKotlin(version = "1.3")
    @NonNull
    public static final Random asJavaRandom(@NonNull RandomSource randomSource) {
        Random random;
        Intrinsics.checkNotNullParameter(randomSource, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A PlatformRandomSource that exposes a non-null Random returns that Random itself; any
        // other source, or a null Random, gets a new KotlinRandomWrapper.
        PlatformRandomSource platformRandom = randomSource instanceof PlatformRandomSource ? (PlatformRandomSource) randomSource : null;
        if (!(platformRandom == null || (random = platformRandom.getRandom()) == null)) {
            return random;
        }
        return new KotlinRandomWrapper(randomSource);
    }

    @SinceKotlin(version = "1.3")
    @NonNull
    public static final RandomSource asKotlinRandom(@NonNull Random random) {
        RandomSource source;
        Intrinsics.checkNotNullParameter(random, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A KotlinRandomWrapper that exposes a non-null source returns it, so wrapping a source
        // with asJavaRandom and converting back does not nest wrappers.
        KotlinRandomWrapper wrapper = random instanceof KotlinRandomWrapper ? (KotlinRandomWrapper) random : null;
        if (!(wrapper == null || (source = wrapper.getRandomSource()) == null)) {
            return source;
        }
        return new JavaRandomWrapper(random);
    }

    @InternalApi
    public static final RandomSource defaultRandom() {
        return RandomDefault.INSTANCE.get();
    }

    public static final double doubleFromBits(int highBits, int lowBits) {
        // Shifts highBits left 27 places, adds lowBits and divides by 2^53. With 26 high bits and
        // 27 low bits the result lies in [0, 1); highBits=1 and lowBits=0 give 2^27/2^53, which is
        // 2^-26.
        return ((double) ((((long) highBits) << 27) + ((long) lowBits))) / 9.007199254740992E15d;
    }
}
