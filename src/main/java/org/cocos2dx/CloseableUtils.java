package org.cocos2dx;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {
    /** Closes {@code closeable}; a failure to close is added to {@code cause} when there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
