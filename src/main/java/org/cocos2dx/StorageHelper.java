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

    public static String randomString(StorageHelper helper, int i, int i2, String str, int mask, Object obj) {
        return helper.randomString(i, i2, (mask & 4) != 0 ? "" : str);
    }

    @JvmStatic
    public static final void configureWebViewStorage(@NonNull Context context, @NonNull String str) {
        Intrinsics.checkNotNullParameter(context, StringTable.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(str, StringTable.decode(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            String str2 = "";
            if (!TextUtils.equals(context.getPackageName(), str)) {
                String name = TextUtils.isEmpty(str) ? context.getPackageName() : str;
                Intrinsics.checkNotNullExpressionValue(name, StringTable.decode(new byte[]{}, new byte[]{}));
                String hashName = instance.hashName(name);
                WebView.setDataDirectorySuffix(hashName);
                str2 = "_" + hashName;
            }

            for (String fileName : ArraysKt.asList(new String[]{})) {
                instance.removeUnlockedFile(context, fileName, str2);
            }
        } catch (Throwable unused) {
        }
    }

    public final int randomInRange(@NonNull RandomSource randomSource, int i, int i2) {
        Intrinsics.checkNotNullParameter(randomSource, StringTable.decode(new byte[]{}, new byte[]{}));
        return i + randomSource.nextInt(i2 - i + 1);
    }

    @NonNull
    public final File createFileWithParents(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, StringTable.decode(new byte[]{}, new byte[]{}));
        File file = new File(str);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }

    @NonNull
    public final String randomString(int i, int i2, @NonNull String str) {
        Intrinsics.checkNotNullParameter(str, StringTable.decode(new byte[]{}, new byte[]{}));
        char[] charArray = StringTable.decode(new byte[]{}, new byte[]{}).toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, StringTable.decode(new byte[]{}, new byte[]{}));
        // Seeded from the device identity, so the same device always yields the same string
        RandomSource cn = RandomFactory.create((Build.BRAND + Build.MODEL + Build.PRODUCT + str).hashCode());
        int randomInRange = randomInRange(cn, i, i2);
        StringBuilder sb = new StringBuilder();
        for (int i3 = 0; i3 < randomInRange; i3++) {
            sb.append(charArray[randomInRange(cn, 0, charArray.length - 1)]);
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, StringTable.decode(new byte[]{}, new byte[]{}));
        return sb2;
    }

    // Deletes the file when another process holds its lock
    @TargetApi(28)
    public final void removeUnlockedFile(Context context, String str, String str2) {
        File file = new File(context.getDataDir().getAbsolutePath() + "/" + str + str2 + StringTable.decode(new byte[]{}, new byte[]{}));
        if (file.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringTable.decode(new byte[]{}, new byte[]{}))) {
                FileLock tryLock = randomAccessFile.getChannel().tryLock();
                if (tryLock != null) {
                    tryLock.close();
                }
                if (tryLock == null) {
                    createFileIfNeeded(file, file.delete());
                }
            } catch (Exception unused) {
                createFileIfNeeded(file, file.delete() | file.exists());
            }
        }
        StringTable.decode(new byte[]{}, new byte[]{});
        file.exists();
    }

    public final void createFileIfNeeded(File file, boolean shouldCreate) {
        try {
            if (shouldCreate && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception unused) {
        }
    }

    public final void writeStreamToFile(@Nullable InputStream inputStream, @NonNull File file) {
        Intrinsics.checkNotNullParameter(file, StringTable.decode(new byte[]{}, new byte[]{}));
        if (inputStream == null) {
            return;
        }
        Object result;
        try {
            byte[] bArr = new byte[1024];
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringTable.decode(new byte[]{}, new byte[]{}))) {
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
        if (Result.exceptionOrNull(result) != null) {
            file.delete();
        }
    }

    public final String hashName(String str) {
        return SystemCompat.hashString(str);
    }
}
