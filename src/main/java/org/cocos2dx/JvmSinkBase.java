/*
 * Empty abstract base class with no members or behaviour of its own.
 */
package org.cocos2dx;

public abstract class JvmSinkBase {
}
