package org.cocos2dx;

public interface SourceMarker {
}
