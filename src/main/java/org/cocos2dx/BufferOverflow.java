package org.cocos2dx;

/** What a full buffer does; {@code cx}: the sender waits. */
public enum BufferOverflow {
    cx
}
