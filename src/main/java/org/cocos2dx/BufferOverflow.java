package org.cocos2dx;

/** What a full buffer does; {@code SUSPEND}: the sender waits. */
public enum BufferOverflow {
    SUSPEND
}
