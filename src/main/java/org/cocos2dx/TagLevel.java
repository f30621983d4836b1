/*
 * An enum with a single constant, DEFAULT, and no fields or methods.
 */
package org.cocos2dx;

public enum TagLevel {
    DEFAULT
}
