package org.cocos2dx;

public final class InstanceKeys {
    public static final String DEFAULT = "default";

    /** Returns the key of the client for {@code env}; null or empty gives the default one. */
    public static String normalize(String env) {
        return env == null || env.isEmpty() ? DEFAULT : env;
    }
}
