package org.cocos2dx;

/** A source of random bits. */
public abstract class RandomSource {
    /** Returns {@code bitCount} random bits in the low bits of an int. */
    public abstract int nextBits(int bitCount);

    /** Returns a random int in [0, until). */
    public int nextInt(int until) {
        if (until <= 0) {
            throw new IllegalArgumentException("bound must be positive: " + until);
        }
        if ((until & -until) == until) {
            return (int) ((until * (long) nextBits(31)) >> 31);
        }
        int bits;
        int value;
        do {
            bits = nextBits(31);
            value = bits % until;
        } while (bits - value + (until - 1) < 0);
        return value;
    }
}
