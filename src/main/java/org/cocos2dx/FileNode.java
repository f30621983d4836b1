package org.cocos2dx;

import java.nio.file.Path;

/** A path met in a file walk, with its file key and the node it was reached from. */
public final class FileNode {
    public final Path path;
    public final Object fileKey;
    public final FileNode parent;

    public FileNode(Path path, Object fileKey, FileNode parent) {
        this.path = path;
        this.fileKey = fileKey;
        this.parent = parent;
    }

    public Path getPath() {
        return path;
    }

    public Object getFileKey() {
        return fileKey;
    }

    public FileNode getParent() {
        return parent;
    }
}
