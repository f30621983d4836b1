/*
 * Detects loops in a walk over a file tree: each FileNode links to its parent, and a node is in a
 * loop when any ancestor is the same file. File keys read from the basic attributes are compared
 * when both nodes have one. Otherwise Files.isSameFile compares the two paths, and isCivilized is
 * simply the negation of the loop check.
 */
package org.cocos2dx;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import kotlin.jvm.internal.Intrinsics;

public final class FileSystemUtilKt {
    public static final boolean isCivilized(FileNode fileNode) {
        return !hasSymlinkLoop(fileNode);
    }

    public static final Object getFileKey(Path path, LinkOption[] options) {
        return readFileKey(path, options);
    }

    public static final boolean hasSymlinkLoop(FileNode fileNode) {
        for (FileNode parent = fileNode.getParent(); parent != null; parent = parent.getParent()) {
            // Falls back to comparing paths when either key is null, which readFileKey returns on
            // any failure and which the file system may also report when it has no key.
            if (parent.getFileKey() == null || fileNode.getFileKey() == null) {
                try {
                    if (Files.isSameFile(parent.getPath(), fileNode.getPath())) {
                        return true;
                    }
                } catch (IOException | SecurityException e) {
                    // Paths that cannot be compared are treated as different.
                }
            } else if (Intrinsics.areEqual(parent.getFileKey(), fileNode.getFileKey())) {
                return true;
            }
        }
        return false;
    }

    public static final Object readFileKey(Path path, LinkOption[] options) {
        Object obj = null;
        try {
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class, options);
            // A null attributes object throws here; the throw is caught below, so the method
            // returns null.
            Intrinsics.checkNotNullExpressionValue(attributes, StringDecoder.decode(new byte[]{}, new byte[]{}));
            obj = attributes.fileKey();
        } catch (Throwable th) {
            // Any failure leaves the file key unknown.
        }
        return obj;
    }
}
