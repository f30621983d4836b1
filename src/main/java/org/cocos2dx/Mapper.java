package org.cocos2dx;

public interface Mapper<P, R> {
    R invoke(P p);
}
