package org.cocos2dx;

import androidx.annotation.Nullable;

/** Fetches a URL into a file; handed in by the caller of {@link FileDownloader}. */
public interface Downloader {
    void download(String url, String path, Callback callback);

    interface Callback {
        void onStart();

        void onProgress(float progress);

        void onSuccess();

        void onFailure(@Nullable String message);
    }
}
