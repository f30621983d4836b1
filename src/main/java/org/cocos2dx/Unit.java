package org.cocos2dx;

/** The one unit value. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();
    public static final Unit cn = INSTANCE;

    @Override
    public String toString() {
        return "Unit";
    }
}
