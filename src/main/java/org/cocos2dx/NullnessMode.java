package org.cocos2dx;

public enum NullnessMode {
    UNKNOWN
}
