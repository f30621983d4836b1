/*
 * Robolectric tests of SystemCompat, StorageHelper, LooperThread and the slice builder helpers,
 * run against the application from RuntimeEnvironment. The main looper, and the worker thread's
 * looper, are driven by hand through their shadows, so posted tasks and broadcasts only run when a
 * test idles them. Most tests check one helper end to end: what it returns, what it leaves on
 * disk, or what Android state it changed.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidCompatTest {
    /**
     * Shared application context, used by the receiver, data-directory and WebView tests.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Minimal Service so Robolectric can build and drive a real service instance; binding is not
     * offered, so onBind gives null.
     */
    public static class PlainService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void plainConversions() {
        assertEquals(1, SystemCompat.booleanToInt(true));
        assertEquals(0, SystemCompat.booleanToInt(false));
        // Each byte becomes two lowercase hex digits, and -1 prints as ff, so a negative byte does
        // not turn into a sign or a longer number.
        assertEquals("ab10ff", SystemCompat.toHex(new byte[]{(byte) 0xab, 0x10, -1}));
    }

    @Test
    public void closeQuietlySwallowsTheFailure() {
        List<String> closed = new ArrayList<>();
        // The closeable records the close before throwing, which shows that closeQuietly does call
        // close and then absorbs the IOException.
        Closeable failing = () -> {
            closed.add("closed");
            throw new IOException("broken");
        };
        SystemCompat.closeQuietly(failing);
        assertEquals(List.of("closed"), closed);
    }

    @Test
    public void hashesGiveEmptyWhileTheAlgorithmNameIsHidden() throws Exception {
        File file = File.createTempFile("hash", ".bin");
        assertEquals("", SystemCompat.hashString("abc"));
        assertEquals("", SystemCompat.hashFile(file));
    }

    @Test
    public void postDelayedRunsOnMainLooperAfterTheDelay() {
        List<Thread> ran = new ArrayList<>();
        SystemCompat.postDelayed(100, () -> ran.add(Thread.currentThread()));
        // Idling 99 ms leaves the 100 ms task pending; one more millisecond reaches its due time,
        // and it must then have run on the main looper's thread.
        shadowOf(Looper.getMainLooper()).idleFor(99, TimeUnit.MILLISECONDS);
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(Looper.getMainLooper().getThread()), ran);

        // The overload with extra arguments must also post its task, which has run once the main
        // looper is idled.
        SystemCompat.postDelayed(500, () -> ran.add(null), 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.size());
    }

    @Test
    public void registeredReceiverGetsBroadcasts() {
        List<String> actions = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        // The receiver is registered as not exported, but the broadcast comes from the same app,
        // so it still arrives.
        SystemCompat.registerReceiverCompat(context, receiver, new IntentFilter("org.cocos2dx.PING"), Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent("org.cocos2dx.PING"));
        // Delivery is queued on the main looper, so the list is only filled after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("org.cocos2dx.PING"), actions);
    }

    @Test
    public void serviceIsStartedInForeground() {
        Notification notification = new Notification();
        PlainService service = Robolectric.setupService(PlainService.class);
        // The short form picks the foreground service type itself; the test expects 2048.
        SystemCompat.startForegroundCompat(service, 7, notification);
        assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(2048, service.getForegroundServiceType());

        SystemCompat.startForegroundWithType(service, 8, notification, 16);
        assertEquals(16, service.getForegroundServiceType());
        // With the extra arguments the notification id is still applied, while the foreground type
        // is expected to read 0 afterwards.
        SystemCompat.startForegroundWithType(service, 9, notification, 16, 4, null);
        assertEquals(9, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(0, service.getForegroundServiceType());
    }

    @Test
    public void randomInRangeStaysInBounds() {
        // Seeded source, so the 200 draws repeat on every run; both bounds, 4 and 6, may be
        // returned.
        RandomSource source = RandomFactory.create(3);
        for (int i = 0; i < 200; i++) {
            int value = StorageHelper.instance.randomInRange(source, 4, 6);
            assertTrue(value >= 4 && value <= 6);
        }
    }

    @Test
    public void randomStringFollowsItsHiddenCharset() {
        // The charset is a hidden string: empty, so only empty strings can be made.
        assertEquals("", StorageHelper.instance.randomString(0, 0, "salt"));
        assertEquals("", StorageHelper.randomString(StorageHelper.instance, 0, 0, null, 4, null));
        try {
            StorageHelper.instance.randomString(3, 3, "salt");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void createFileWithParentsMakesTheFolders() throws Exception {
        File dir = Files.createTempDirectory("storage").toFile();
        // Only the folders a and b are created; the file itself is returned without being made.
        File file = StorageHelper.instance.createFileWithParents(dir + "/a/b/c.txt");
        assertTrue(file.getParentFile().isDirectory());
        assertFalse(file.exists());
    }

    @Test
    public void writeStreamToFileRemovesTheFileWhenWritingFails() throws Exception {
        File file = File.createTempFile("stream", ".bin");
        // A null stream leaves the existing file in place.
        StorageHelper.instance.writeStreamToFile(null, file);
        assertTrue(file.exists());
        // the open mode is a hidden string, so opening fails and the file is removed
        StorageHelper.instance.writeStreamToFile(new ByteArrayInputStream(new byte[]{1, 2}), file);
        assertFalse(file.exists());
    }

    @Test
    public void removeUnlockedFileLeavesAnEmptyFile() throws Exception {
        // The file name is the prefix followed by the suffix inside the data directory, matching
        // the two arguments passed below.
        File file = new File(context.getDataDir(), "cache_x");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        StorageHelper.instance.removeUnlockedFile(context, "cache", "_x");
        // The file is kept but truncated to zero bytes.
        assertTrue(file.exists());
        assertEquals(0, file.length());
    }

    @Test
    public void configureWebViewStorageSuffixesOnlyOtherProcesses() throws Exception {
        // The WebView data-directory suffix is read by reflection, since there is no public getter
        // for it.
        Method suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        // For the app's own process name no suffix is set, so the getter stays null.
        StorageHelper.configureWebViewStorage(context, context.getPackageName());
        assertNull(suffix.invoke(null));
        // the suffix is the name's hash, "" because the algorithm name is hidden
        StorageHelper.configureWebViewStorage(context, "other.process");
        assertEquals("", suffix.invoke(null));
    }

    @Test
    public void looperThreadRunsAndCancelsTasks() throws Exception {
        LooperThread thread = new LooperThread("worker");
        // The thread is started before any post so that its looper exists.
        thread.start();
        List<String> ran = new ArrayList<>();
        Runnable dropped = () -> ran.add("dropped");
        thread.post(() -> ran.add("now:" + (Thread.currentThread() == thread)));
        thread.postDelayed(() -> ran.add("later"), 50);
        thread.postDelayed(dropped, 50);
        // Cancelling before the clock moves removes only this runnable; the other task with the
        // same 50 ms delay still runs.
        thread.cancelCallbacks(dropped);
        // Idling the worker's looper for 50 ms runs the immediate task on the worker thread and
        // then the delayed one, in that order.
        shadowOf(thread.getLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        assertEquals(List.of("now:true", "later"), ran);
        // Lets the looper finish pending work and stop, so the thread can end.
        thread.quitSafely();
    }

    @Test
    public void sliceBuildersKeepTheUri() {
        Uri uri = Uri.parse("content://org.cocos2dx/slice");
        Slice.Builder builder = SliceBuilders.newBuilder(uri, new SliceSpec("list", 1));
        assertEquals(uri, builder.build().getUri());
        // The copy is only checked to start with the original URI, so it may add to the path.
        assertTrue(SliceBuilderCopy.copy(builder).build().getUri().toString().startsWith(uri.toString()));
    }
}
