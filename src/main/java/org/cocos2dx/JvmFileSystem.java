/*
 * Declares a final subclass that adds nothing and takes all of its behavior from
 * JvmFileSystemBase.
 */
package org.cocos2dx;

public final class JvmFileSystem extends JvmFileSystemBase {}
