package org.cocos2dx;

/** The one unit value. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        return "Unit";
    }
}
