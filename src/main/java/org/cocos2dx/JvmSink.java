/*
 * Declares a final subclass that adds nothing and takes all of its behavior from JvmSinkBase.
 */
package org.cocos2dx;

public final class JvmSink extends JvmSinkBase {}
