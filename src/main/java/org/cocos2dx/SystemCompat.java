/*
 * Gathers API-level-aware wrappers for receiver registration and foreground services, digest
 * helpers that turn failures into an empty string, and main-thread scheduling. hashFile and
 * hashString both feed a MessageDigest and render the result through toHex. Each overload taking
 * mask and marker fills in one default argument, then delegates to the full version.
 */
package org.cocos2dx;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class SystemCompat {

    @NonNull
    public static final String label = StringTable.decode(new byte[]{}, new byte[]{});

    /**
     * Maps true to 1 and false to 0.
     */
    public static final int booleanToInt(boolean value) {
        if (value) {
            return 1;
        }
        return 0;
    }

    @Nullable
    public static final Intent registerReceiverCompat(@NonNull Context context, @Nullable BroadcastReceiver broadcastReceiver, @NonNull IntentFilter intentFilter, int flags) {
        Intrinsics.checkNotNullParameter(context, StringTable.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(intentFilter, StringTable.decode(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(broadcastReceiver, intentFilter, flags);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Nullable
    public static final Closeable closeQuietly(@NonNull Closeable closeable) {
        Intrinsics.checkNotNullParameter(closeable, StringTable.decode(new byte[]{}, new byte[]{}));
        try {
            closeable.close();
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    // Returns an empty string when reading or hashing fails
    @NonNull
    public static final String hashFile(@NonNull File file) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, StringTable.decode(new byte[]{}, new byte[]{}));
        // The stream opens before any try, so a missing file throws FileNotFoundException instead
        // of yielding an empty string.
        FileInputStream fileInputStream = new FileInputStream(file);
        Object result;
        try {
            String hex;
            try {
                byte[] buffer = new byte[2048];
                MessageDigest digest = MessageDigest.getInstance(StringTable.decode(new byte[]{}, new byte[]{}));
                digest.reset();
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // The loop stops at end of stream, and also on a zero-length read.
                    if (read <= 0) {
                        break;
                    }
                    // The file is digested in 2048-byte chunks, so it is never loaded whole.
                    digest.update(buffer, 0, read);
                }
                byte[] digest2 = digest.digest();
                Intrinsics.checkNotNullExpressionValue(digest2, StringTable.decode(new byte[]{}, new byte[]{}));
                hex = toHex(digest2);
            } catch (Throwable th) {
                // The stream is closed before rethrowing, and a close failure is kept as a
                // suppressed exception of the original.
                CloseableKt.closeFinally(fileInputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(fileInputStream, null);
            result = Result.success(hex);
        } catch (Throwable th2) {
            result = ResultKt.createFailure(th2);
        }
        // A failure anywhere inside becomes an empty string; otherwise the hex digest is returned.
        return (String) (Result.exceptionOrNull(result) != null ? "" : result);
    }

    @NonNull
    public static final String hashString(@NonNull String str) {
        Object result;
        Intrinsics.checkNotNullParameter(str, StringTable.decode(new byte[]{}, new byte[]{}));
        try {
            MessageDigest digest = MessageDigest.getInstance(StringTable.decode(new byte[]{}, new byte[]{}));
            digest.reset();
            // An unknown charset or digest name throws inside the try and so also results in an
            // empty string.
            Charset forName = Charset.forName(StringTable.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullExpressionValue(forName, StringTable.decode(new byte[]{}, new byte[]{}));
            byte[] bytes = str.getBytes(forName);
            Intrinsics.checkNotNullExpressionValue(bytes, StringTable.decode(new byte[]{}, new byte[]{}));
            digest.update(bytes);
            byte[] digest2 = digest.digest();
            Intrinsics.checkNotNullExpressionValue(digest2, StringTable.decode(new byte[]{}, new byte[]{}));
            result = Result.success(toHex(digest2));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (String) (Result.exceptionOrNull(result) != null ? "" : result);
    }

    @NonNull
    public static final String toHex(@NonNull byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, StringTable.decode(new byte[]{}, new byte[]{}));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int i = b;
            // Adding 256 moves a negative signed byte into 0..255, so -1 becomes 255 and prints as
            // ff.
            if (b < 0) {
                i = b + 256;
            }
            if (i < 16) {
                // Values below 16 have only one hex digit, so a fixed prefix from StringTable goes
                // ahead of it. For example, 10 gives that prefix followed by a.
                sb.append(StringTable.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(Integer.toHexString(i));
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, StringTable.decode(new byte[]{}, new byte[]{}));
        return sb2;
    }

    public static final void postDelayed(long delayMillis, @NonNull Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, StringTable.decode(new byte[]{}, new byte[]{}));
        // Scheduling is handed to the shared MainThreadScheduler instance.
        MainThreadScheduler.Companion.getInstance().postDelayed(delayMillis, runnable);
    }

    public static void postDelayed(long delay, Runnable runnable, int mask, Object marker) {
        // Default-argument bridge: mask bit 1 means no delay.
        if ((mask & 1) != 0) {
            delay = 0;
        }
        postDelayed(delay, runnable);
    }

    @SuppressLint({"ForegroundServiceType"})
    public static final void startForegroundCompat(@NonNull Service service, int id, @NonNull Notification notification) {
        Intrinsics.checkNotNullParameter(service, StringTable.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(notification, StringTable.decode(new byte[]{}, new byte[]{}));
        // From API 34 the service starts as a short-service foreground type. Earlier versions use
        // the untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
        } else {
            service.startForeground(id, notification);
        }
    }

    @SuppressLint({"ForegroundServiceType"})
    public static final void startForegroundWithType(@NonNull Service service, int id, @NonNull Notification notification, int type) {
        Intrinsics.checkNotNullParameter(service, StringTable.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(notification, StringTable.decode(new byte[]{}, new byte[]{}));
        // The type is passed only on API 33 and later and is dropped below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(id, notification, type);
        } else {
            service.startForeground(id, notification);
        }
    }

    public static void startForegroundWithType(Service service, int id, Notification notification, int type, int mask, Object marker) {
        // Mask bit 4 sets the default type 0.
        if ((mask & 4) != 0) {
            type = 0;
        }
        startForegroundWithType(service, id, notification, type);
    }
}
