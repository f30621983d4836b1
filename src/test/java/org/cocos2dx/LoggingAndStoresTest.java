/*
 * Robolectric tests for the logging facades, FileDownloader, PrefsStore, KeyValueStore,
 * ValueCipher, AccountTypeInfo and TimedCache. Log output is read back through ShadowLog by tag,
 * and planted DebugLog trees are cleared after each test so a tree does not log into the next one.
 * File tests work in a TemporaryFolder, and the download tests use a fake Downloader that writes
 * three bytes and then reports success or a given failure through its callback.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingAndStoresTest {
    /**
     * Fresh folder for each test, removed afterwards, so download targets from different tests do
     * not collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Trees live in a static list; without clearing it, a tree planted in one test would keep
     * logging in the next.
     */
    @After
    public void uprootTrees() {
        DebugLog.trees.clear();
    }

    /**
     * Flattens the log items under a tag to "priority message" strings, so priorities and text are
     * compared in one list.
     */
    static List<String> messages(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.type + " " + item.msg);
        }
        return found;
    }

    @Test
    public void plantedTreeReportsErrorsFromEveryFacade() {
        // With the reporting tree planted, errors from both facades also go to ReportClient's tag
        // as info lines prefixed by their source tag; the warning and info calls do not.
        DebugLog.plant(new ErrorReportingTree());
        Logger2.error(new IllegalStateException("disk"), "save failed");
        AppLogger.getInstance().error("Http", "no route", null);
        Logger2.warn(null, "slow");
        AppLogger.getInstance().info("Http", "connected");

        assertEquals(List.of(Log.INFO + " Logger2: save failed", Log.INFO + " Http: no route"), messages(ReportClient.TAG));
        // The error line under Logger2's tag carries the message followed by the exception and its
        // trace.
        assertTrue(messages(Logger2.TAG).get(0).startsWith(Log.ERROR + " save failed\njava.lang.IllegalStateException: disk"));
        assertEquals(Log.WARN + " slow", messages(Logger2.TAG).get(1));
        assertEquals(List.of(Log.ERROR + " no route", Log.INFO + " connected"), messages("Http"));
    }

    @Test
    public void loggerFormatsItsArguments() {
        DebugLog.plant(new DebugLog.LogTree());
        // Arguments are applied with format rules, so %% gives one percent sign, while a message
        // with no arguments keeps its lone percent sign as is.
        Logger2.log("%s at %d%%", "file", 50);
        Logger2.log("100%");
        assertEquals(List.of(Log.DEBUG + " file at 50%", Log.DEBUG + " 100%"), messages(Logger2.TAG));
    }

    /**
     * Downloader fake: records each request, writes three bytes to the path, reports full
     * progress, then succeeds or fails with the given message.
     */
    static final class FakeDownloader implements Downloader {
        final List<String> requests = new ArrayList<>();
        final String failure;

        FakeDownloader(String failure) {
            this.failure = failure;
        }

        @Override
        public void download(String url, String path, Callback callback) {
            requests.add(url + " -> " + path);
            callback.onStart();
            try {
                // Parent folders are made first, since the target may sit in a folder that does
                // not exist yet.
                new File(path).getParentFile().mkdirs();
                Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
            } catch (Exception e) {
                // An I/O failure here is a broken test setup, so it aborts the test.
                throw new AssertionError(e);
            }
            callback.onProgress(1f);
            if (failure == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(failure);
            }
        }
    }

    /**
     * Collects the completions and errors that FileDownloader reports, in order.
     */
    static final class Completions implements FileDownloader.DownloadListener {
        final List<DownloadTask> completed = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onComplete(DownloadTask task) {
            completed.add(task);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    }

    // The file hash is named by a hidden algorithm, so every file hashes to "".
    @Test
    public void downloadKeepsFileWhoseHashMatches() throws Exception {
        Completions listener = new Completions();
        DownloadTask task = new DownloadTask("asset", "http://localhost/a.bin", "", folder.getRoot() + "/a.bin");
        new FileDownloader(new FakeDownloader(null), listener).download(task);
        assertTrue(new File(task.getPath()).exists());
        assertEquals(List.of(task), listener.completed);
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void downloadDeletesFileWhoseHashDiffers() {
        Completions listener = new Completions();
        // A hash the downloaded bytes do not produce makes the downloader delete the file and
        // report one error instead of a completion.
        DownloadTask task = new DownloadTask("asset", "http://localhost/a.bin", "0badc0de", folder.getRoot() + "/a.bin");
        new FileDownloader(new FakeDownloader(null), listener).download(task);
        assertFalse(new File(task.getPath()).exists());
        assertTrue(listener.completed.isEmpty());
        assertEquals(1, listener.errors.size());
    }

    @Test
    public void failedDownloadDeletesFile() {
        Completions listener = new Completions();
        DownloadTask task = new DownloadTask("asset", "http://localhost/a.bin", "", folder.getRoot() + "/a.bin");
        // A failure from the downloader reaches the listener unchanged, and the written file is
        // removed.
        new FileDownloader(new FakeDownloader("timeout"), listener).download(task);
        assertFalse(new File(task.getPath()).exists());
        assertTrue(listener.completed.isEmpty());
        assertEquals(List.of("timeout"), listener.errors);
    }

    @Test
    public void ensureFileDownloadsOnlyMissingFiles() throws Exception {
        File directory = folder.newFolder("source");
        ReportSource source = new ReportSource() {
            @Override
            public String getKey() {
                return "k";
            }

            @Override
            public File getDirectory() {
                return directory;
            }
        };
        Completions listener = new Completions();
        FakeDownloader downloader = new FakeDownloader(null);
        FileDownloader fileDownloader = new FileDownloader(downloader, listener);

        // No path is given, so ensureFile derives one from the source's directory and the task's
        // third argument.
        DownloadTask missing = new DownloadTask("asset", "http://localhost/m", "m1", null);
        fileDownloader.ensureFile(source, missing);
        // The task keeps the path with its doubled separator, while the downloader gets the
        // absolute path that File builds from it, with one separator.
        String expectedPath = directory.getAbsolutePath() + File.separator + File.separator + "m1";
        assertEquals(expectedPath, missing.getPath());
        assertEquals(List.of("http://localhost/m -> " + new File(expectedPath).getAbsolutePath()), downloader.requests);

        File present = new File(directory, "p1");
        Files.write(present.toPath(), new byte[]{9});
        DownloadTask existing = new DownloadTask("asset", "http://localhost/p", "p1", null);
        // The file already exists at the derived path, so the listener gets a completion and no
        // new request is made, leaving the count at one.
        fileDownloader.ensureFile(source, existing);
        assertEquals(List.of(existing), listener.completed);
        assertEquals(1, downloader.requests.size());
    }

    // The timestamp suffix is a hidden string, so a value's timestamp is stored under the value's own key.
    @Test
    public void prefsStoreKeepsTimestampsAndExpiries() {
        // Two stores with the same name share one SharedPreferences instance, as the last check
        // shows.
        PrefsStore store = new PrefsStore(context, "prefs");
        store.clear();
        long before = System.currentTimeMillis();
        // A successful write returns true and records the time of the write.
        assertTrue(store.putString("name", "v"));
        assertTrue(store.getTimestamp("name") >= before);
        assertTrue(store.contains("name"));
        assertTrue(store.millisExpiry(60_000).isValid("name"));
        // A 0 ms expiry already fails for a value written moments ago, while 60 seconds still
        // passes; days work the same way below.
        assertFalse(store.millisExpiry(0).isValid("name"));
        assertTrue(store.expiryAfterDays(1).isValid("name"));
        assertFalse(store.expiryAfterDays(0).isValid("name"));
        // Once expired, the given default is returned and a set reads as empty.
        assertEquals("d", store.millisExpiry(0).getValueIfValid("name", "d"));
        assertTrue(store.millisExpiry(0).getSetIfValid("name").isEmpty());
        assertFalse(store.millisExpiry(60_000).isValid("missing"));

        store.removeKey("name");
        assertFalse(store.contains("name"));
        // After removal the timestamp reads -1.
        assertEquals(-1, store.getTimestamp("name"));
        // touch records a timestamp for a key that has no value, which is enough for the expiry
        // checks.
        assertTrue(store.touch("seen"));
        assertTrue(store.millisExpiry(60_000).isValid("seen"));
        store.clear();
        assertFalse(store.contains("seen"));
        assertSame(store.prefs, new PrefsStore(context, "prefs").prefs);
    }

    @Test
    public void prefsStoreSetsDropEmptySets() {
        PrefsStore store = new PrefsStore(context, "sets");
        store.clear();
        assertFalse(store.setContains("tags", "a"));
        store.addToSet("tags", "a");
        assertTrue(store.contains("tags"));
        store.clear();
        // Adding and removing the same items leaves nothing, and an empty set is not stored, so no
        // key appears.
        store.updateSet("tags", List.of("a", "b"), List.of("a", "b"));
        assertFalse(store.contains("tags"));
        // Removing from a set that is missing does not create it.
        store.removeFromSet("tags", "a");
        assertFalse(store.contains("tags"));
    }

    @Test
    public void keyValueStoreStopsAtItsHiddenSql() {
        assertFalse(KeyValueStore.init(context, ""));
        // Each digit d becomes the letter at position d counting A as 0, so 1 gives B, 2 gives C
        // and 9 gives J; letters and the dash are kept.
        assertEquals("abBC-J", KeyValueStore.encodeKey("ab12-9"));
        // An in-memory database is put in place so close has one to close.
        KeyValueStore.database = SQLiteDatabase.create(null);
        KeyValueStore.close();
        try {
            KeyValueStore.init(context, "store42");
            fail("a closed store opens again, and its table's SQL is hidden and cannot run");
        } catch (SQLiteException expected) {
        }
        assertEquals("reEC", KeyValueStore.getDatabaseName());
        // Both names come from the name given to init: the table takes its first three characters,
        // and the digits 42 appear encoded as EC in the database name.
        assertEquals("sto", KeyValueStore.getTableName());
        // The table was never created, so the write has no effect and reads fall back to the
        // default int, a null set and an empty map.
        KeyValueStore.putInt("count", 3);
        assertEquals(-1, KeyValueStore.getInt("count", -1));
        assertNull(KeyValueStore.getStringSet("count"));
        assertTrue(KeyValueStore.getMap("count").isEmpty());
    }

    @Test
    public void valueCipherIsDeterministicAndKeyed() {
        // ECB mode under a fixed key gives the same ciphertext for the same input, which the
        // equality check relies on.
        String encrypted = ValueCipher.encrypt("value", "secret");
        assertEquals(encrypted, ValueCipher.encrypt("value", "secret"));
        assertFalse(encrypted.contains("value"));
        assertEquals("value", ValueCipher.decrypt(encrypted, "secret"));
        // Another passphrase gives a different SHA-256 key, so decryption yields null or a
        // different string.
        assertFalse("value".equals(ValueCipher.decrypt(encrypted, "other")));
    }

    @Test
    public void accountTypeInfoCopiesDescriptionAndBundles() {
        // Arguments in order: type, package, label, icon, small icon and preferences ids, then the
        // custom-tokens flag.
        AuthenticatorDescription description = new AuthenticatorDescription("type", "pkg", 1, 2, 3, 4, true);
        AccountTypeInfo info = AccountTypeInfo.fromDescription(description);
        assertEquals("type pkg 1 2 3 4 true", info.type + " " + info.packageName + " " + info.labelId + " "
                + info.iconId + " " + info.smallIconId + " " + info.accountPreferencesId + " " + info.customTokens);
        // every key is a hidden string, so the last value written stands for all
        AccountTypeInfo back = AccountTypeInfo.fromBundle(info.toBundle());
        assertNull(back.type);
        assertEquals(0, back.labelId);
        assertTrue(back.customTokens);
    }

    @Test
    public void timedCacheCountsUntilExpiryOrLimit() throws Exception {
        // A cache built without arguments has a limit of 5.
        assertEquals(5, new TimedCache().getLimit());
        // Limit 3 and a 200 ms lifetime; storing ten entries leaves between one and three counted.
        TimedCache cache = new TimedCache(3, 200, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 10; i++) {
            cache.store.put(i, "v" + i);
        }
        assertTrue(cache.size() > 0 && cache.size() <= 3);
        cache.clear();
        assertEquals(0, cache.size());
        cache.store.put("k", "v");
        assertEquals(1, cache.size());
        // Sleeping past the 200 ms lifetime makes the entry expire, so the size drops to 0 and a
        // lookup gives null.
        Thread.sleep(300);
        assertEquals(0, cache.size());
        assertNull(cache.store.get("k"));
    }
}
