package org.cocos2dx;

/** Gives the calls their credentials; handed through to the calls. */
public interface TokenProvider {
}
