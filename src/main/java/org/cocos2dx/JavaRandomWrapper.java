package org.cocos2dx;

import java.util.Random;

public final class JavaRandomWrapper extends PlatformRandomSource {
    @NonNull2
    public final Random random;

    public JavaRandomWrapper(@NonNull2 Random random) {
        this.random = random;
    }

    @Override
    public Random getRandom() {
        return random;
    }
}
