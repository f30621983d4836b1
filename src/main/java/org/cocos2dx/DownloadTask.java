/*
 * Holds one download. Type, URL and expected hash are fixed at construction, and toString prints
 * all four fields.
 */
package org.cocos2dx;

/** A file to download: its type, URL, expected hash and target path. */
public class DownloadTask {
    public final String type;
    public final String url;
    public final String hash;
    /**
     * This is the only non-final field, so setPath can retarget the file after the task is made.
     */
    public String path;

    public DownloadTask(String type, String url, String hash, String path) {
        this.type = type;
        this.url = url;
        this.hash = hash;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "DownloadTask{type=" + type + ", url=" + url + ", hash=" + hash + ", path=" + path + "}";
    }
}
