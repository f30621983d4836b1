package org.cocos2dx;

import androidx.annotation.NonNull;

import java.io.File;

// Listener notified of either a file result or an error.
public interface FileCallback {

    void onSuccess(@NonNull File file);

    void onError(@NonNull Exception e);
}
