/*
 * Prepares per-process WebView storage and offers small file and string helpers. On API 28 and
 * later, configureWebViewStorage gives each process other than the package's own a WebView data
 * directory suffix hashed from its name. It then hands each name in a fixed list, with that
 * suffix, to removeUnlockedFile. The shared instance does the hashing and file work. randomString
 * draws both its length and its characters through randomInRange from one device-seeded
 * RandomSource.
 */
package org.cocos2dx;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

public final class StorageHelper {

    @NonNull
    public static final StorageHelper instance = new StorageHelper();

    /**
     * Default-argument bridge: mask bit 4 replaces salt with an empty string. The other bits and
     * the marker are ignored.
     */
    public static String randomString(StorageHelper helper, int minLength, int maxLength, String salt, int mask, Object marker) {
        return helper.randomString(minLength, maxLength, (mask & 4) != 0 ? "" : salt);
    }

    @JvmStatic
    public static final void configureWebViewStorage(@NonNull Context context, @NonNull String processName) {
        Intrinsics.checkNotNullParameter(context, StringTable.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(processName, StringTable.decode(new byte[]{}, new byte[]{}));
        // WebView.setDataDirectorySuffix exists only from API 28, so older devices return without
        // changing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            String suffix = "";
            // The main process, whose name equals the package name, keeps the default directory
            // and an empty suffix.
            if (!TextUtils.equals(context.getPackageName(), processName)) {
                // An empty process name differs from the package name, so it falls back to hashing
                // the package name.
                String name = TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
                Intrinsics.checkNotNullExpressionValue(name, StringTable.decode(new byte[]{}, new byte[]{}));
                String hashName = instance.hashName(name);
                WebView.setDataDirectorySuffix(hashName);
                // The underscore-prefixed hash is reused as the file-name suffix below.
                suffix = "_" + hashName;
            }

            for (String fileName : ArraysKt.asList(new String[]{})) {
                instance.removeUnlockedFile(context, fileName, suffix);
            }
        } catch (Throwable unused) {
        }
    }

    public final int randomInRange(@NonNull RandomSource randomSource, int min, int max) {
        Intrinsics.checkNotNullParameter(randomSource, StringTable.decode(new byte[]{}, new byte[]{}));
        // If nextInt(n) yields 0..n-1, the result spans min..max inclusive. For example, min 3 and
        // max 5 ask for nextInt(3) and give 3, 4 or 5.
        return min + randomSource.nextInt(max - min + 1);
    }

    @NonNull
    public final File createFileWithParents(@NonNull String path) {
        Intrinsics.checkNotNullParameter(path, StringTable.decode(new byte[]{}, new byte[]{}));
        File file = new File(path);
        File parentFile = file.getParentFile();
        // Only missing parent directories are made, and the mkdirs result is ignored. The file
        // itself is not created.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }

    @NonNull
    public final String randomString(int minLength, int maxLength, @NonNull String salt) {
        Intrinsics.checkNotNullParameter(salt, StringTable.decode(new byte[]{}, new byte[]{}));
        // Characters come from a fixed alphabet held in StringTable.
        char[] charArray = StringTable.decode(new byte[]{}, new byte[]{}).toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, StringTable.decode(new byte[]{}, new byte[]{}));
        // Seeded from the device identity, so the same device always yields the same string
        RandomSource random = RandomFactory.create((Build.BRAND + Build.MODEL + Build.PRODUCT + salt).hashCode());
        // Length and every character index come from the same seeded sequence, so equal inputs
        // give equal strings.
        int length = randomInRange(random, minLength, maxLength);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // The bounds 0 and length-1 keep each drawn index inside the alphabet.
            sb.append(charArray[randomInRange(random, 0, charArray.length - 1)]);
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, StringTable.decode(new byte[]{}, new byte[]{}));
        return sb2;
    }

    // Deletes the file when another process holds its lock
    @TargetApi(Build.VERSION_CODES.P)
    public final void removeUnlockedFile(Context context, String fileName, String suffix) {
        // The path is the app data directory plus fileName, suffix and a fixed ending.
        File file = new File(context.getDataDir().getAbsolutePath() + "/" + fileName + suffix + StringTable.decode(new byte[]{}, new byte[]{}));
        if (file.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringTable.decode(new byte[]{}, new byte[]{}))) {
                // tryLock returns null when another program holds the lock. A lock obtained here
                // is released at once and the file is left alone.
                FileLock tryLock = randomAccessFile.getChannel().tryLock();
                if (tryLock != null) {
                    tryLock.close();
                }
                if (tryLock == null) {
                    // The file is recreated empty only when the delete succeeded.
                    createFileIfNeeded(file, file.delete());
                }
            } catch (Exception unused) {
                // If locking throws, the file is deleted anyway. createFileIfNeeded recreates it
                // only if it is then absent.
                createFileIfNeeded(file, file.delete() | file.exists());
            }
        }
        StringTable.decode(new byte[]{}, new byte[]{});
        file.exists();
    }

    /**
     * Creates the file only when shouldCreate is true and it does not exist yet. Creation failures
     * are swallowed.
     */
    public final void createFileIfNeeded(File file, boolean shouldCreate) {
        try {
            if (shouldCreate && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A null stream leaves the file untouched. The stream is not closed here, so the caller keeps
     * ownership of it.
     */
    public final void writeStreamToFile(@Nullable InputStream inputStream, @NonNull File file) {
        Intrinsics.checkNotNullParameter(file, StringTable.decode(new byte[]{}, new byte[]{}));
        if (inputStream == null) {
            return;
        }
        Object result;
        try {
            byte[] bArr = new byte[1024];
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringTable.decode(new byte[]{}, new byte[]{}))) {
                // Truncating first means a shorter stream leaves no stale tail from earlier
                // contents.
                randomAccessFile.setLength(0);
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    randomAccessFile.write(bArr, 0, read);
                }
            }
            result = Result.success(Unit.INSTANCE);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any read or write failure deletes the file, so no partial copy remains.
        if (Result.exceptionOrNull(result) != null) {
            file.delete();
        }
    }

    public final String hashName(String str) {
        // Inherits hashString's rule of returning an empty string on failure.
        return SystemCompat.hashString(str);
    }
}
