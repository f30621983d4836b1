package org.cocos2dx;

/** Marks the constructors that fill in default arguments. */
public final class DefaultConstructorMarker {
}
