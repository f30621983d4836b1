/*
 * Downloads a task's file into a temporary path beside its target, checks the file's hash, renames
 * it into place and reports the outcome to a DownloadListener. ensureFile gives the task its final
 * path under the source directory and skips the network when that file already exists. Otherwise
 * download drives the Downloader, whose callback verifies, moves or cleans up the temporary file.
 * Statistics reports are sent at start, success and failure, chosen first by task type and
 * otherwise by a URL match.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Objects;

public class FileDownloader {

    public final Downloader downloader;

    public final DownloadListener callback;

    public FileDownloader(@NonNull Downloader downloader, @NonNull DownloadListener callback) {
        this.downloader = downloader;
        this.callback = callback;
    }

    /**
     * Requires task.getPath() to be set, as ensureFile does, because both the temporary and the
     * final file names derive from it.
     */
    public final void download(final DownloadTask task) {
        Logger2.log(StringCipher.decode(new byte[]{}, new byte[]{}), task);
        // The type test is checked before the URL test, so each event sends at most one report.
        if (task.getType().equals(StringCipher.decode(new byte[]{}, new byte[]{}))) {
            StatService2.report(StringCipher.decode(new byte[]{}, new byte[]{}));
        } else if (task.getUrl().contains(StringCipher.decode(new byte[]{}, new byte[]{}))) {
            StatService2.report(StringCipher.decode(new byte[]{}, new byte[]{}));
        }

        // Download into a temporary file beside the target path first
        final File file = new File(task.getPath() + StringCipher.decode(new byte[]{}, new byte[]{}));

        downloader.download(task.getUrl(), file.getAbsolutePath(), new Downloader.Callback() {

            @Override
            public void onSuccess() {
                try {
                    final String hash = HashUtil.hashFile(file.getAbsolutePath());
                    // Objects.equals also handles a null hash, which fails the check. Throwing
                    // here sends control to the catch below, which deletes the temporary file and
                    // calls onError.
                    if (!Objects.equals(hash, task.getHash())) {
                        throw new Exception(StringCipher.decode(new byte[]{}, new byte[]{}) + hash + " " + task.getHash());
                    }

                    Logger2.log(StringCipher.decode(new byte[]{}, new byte[]{}) + task);
                    if (task.getType().equals(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                        StatService2.report(StringCipher.decode(new byte[]{}, new byte[]{}));
                    } else if (task.getUrl().contains(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                        StatService2.report(StringCipher.decode(new byte[]{}, new byte[]{}));
                    }

                    // renameTo signals failure by returning false rather than by throwing, so the
                    // result is turned into an exception to reach the same cleanup path.
                    if (!file.renameTo(new File(task.getPath()))) {
                        throw new Exception(StringCipher.decode(new byte[]{}, new byte[]{}) + hash + " " + task.getHash());
                    }

                    callback.onComplete(task);
                } catch (Exception e) {
                    Logger2.error(e, StringCipher.decode(new byte[]{}, new byte[]{}));

                    // Deletion is wrapped separately, so a failure to delete still lets the error
                    // be reported and the listener be notified.
                    try {
                        file.delete();
                    } catch (Exception e2) {
                        Logger2.warn(e2, StringCipher.decode(new byte[]{}, new byte[]{}));
                    }

                    if (task.getType().equals(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                        StatService2.reportError(StringCipher.decode(new byte[]{}, new byte[]{}), e);
                    } else if (task.getUrl().contains(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                        StatService2.reportError(StringCipher.decode(new byte[]{}, new byte[]{}), e);
                    }
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onProgress(float progress) {
                Logger2.log(StringCipher.decode(new byte[]{}, new byte[]{}), task.getPath(), progress);
            }

            @Override
            public void onStart() {
                Logger2.log(StringCipher.decode(new byte[]{}, new byte[]{}), task.getUrl());
            }

            @Override
            public void onFailure(@Nullable String message) {
                Logger2.log(StringCipher.decode(new byte[]{}, new byte[]{}), message);

                if (task.getType().equals(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                    StatService2.reportFailure(StringCipher.decode(new byte[]{}, new byte[]{}), message);
                } else if (task.getUrl().contains(StringCipher.decode(new byte[]{}, new byte[]{}))) {
                    StatService2.reportFailure(StringCipher.decode(new byte[]{}, new byte[]{}), message);
                }

                // Removes the partial temporary file before notifying the listener, as the catch
                // in onSuccess does.
                FileUtils.deleteFile(file);
                callback.onError(message);
            }
        });
    }

    /**
     * Builds the final path as directory/K/H, where K is the hash of the source key plus a decoded
     * suffix and H is the task hash. For example, a key hash of ab12 and a task hash of ff00 give
     * directory/ab12/ff00.
     */
    public final void ensureFile(ReportSource source, DownloadTask task) {
        final String key = HashUtil.hashString(source.getKey() + StringCipher.decode(new byte[]{}, new byte[]{}));
        final String fileName = key + File.separator + task.getHash();

        task.setPath(source.getDirectory().getAbsolutePath() + File.separator + fileName);

        final File file = new File(task.getPath());
        // An existing file completes the task at once without being rehashed. Within this class, a
        // file reaches this path only through the rename after a hash match.
        if (file.exists()) {
            callback.onComplete(task);
            return;
        }

        download(task);
    }

    /**
     * Receives either onComplete with the task once its file is at the final path, or onError with
     * a message that may be null.
     */
    public interface DownloadListener {

        void onComplete(DownloadTask task);

        void onError(@Nullable String error);
    }
}
