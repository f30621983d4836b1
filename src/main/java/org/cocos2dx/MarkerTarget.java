/*
 * Positions listed by AllowedTargets and MarkerTargets: type uses and type parameters.
 */
package org.cocos2dx;

public enum MarkerTarget {
    TYPE_USE,
    TYPE_PARAMETER
}
