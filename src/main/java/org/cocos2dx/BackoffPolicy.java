package org.cocos2dx;

/** How long to wait between retries; handed through to the calls. */
public interface BackoffPolicy {
}
