/*
 * Stores string values in one SQLite table, with each key and value passed through ValueCipher
 * under a secret made from the init name and the app package. Every method works on static state
 * that init sets up: the secret, the database and table names, and the open database handle. Typed
 * put methods turn values into text and pass them through insert to insertRow, which also records
 * the current time in milliseconds. Typed get methods read one decrypted string through
 * getRawValue and parse it, falling back to a default, while getMap and deleteBefore work with the
 * stored timestamps.
 */
package org.cocos2dx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class KeyValueStore {

    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when this number is higher than the
     * version stored in an existing database file.
     */
    public static final int DB_VERSION = 1;

    public static final String tableLabel = StringDecoder2.decode(new byte[]{}, new byte[]{});
    public static String databaseName = StringDecoder2.decode(new byte[]{}, new byte[]{});
    public static String tableName = StringDecoder2.decode(new byte[]{}, new byte[]{});
    /**
     * Stays empty until init runs; every ValueCipher call in this class uses it, so values written
     * under one secret cannot be looked up under another.
     */
    public static String secretKey = "";
    public static DbHelper helper = null;
    /**
     * Shared handle for all reads and writes; init sets it and close sets it back to null.
     */
    public static SQLiteDatabase database = null;

    /**
     * Returns false for a null context or an empty name. If a database is already open it returns
     * true without changing anything, so a second call with a different name keeps the first
     * call's secret and names. Example: name "ab12" has length 4 and half 2, so the table name
     * comes from "ab" and the database name from "12", which encodeKey turns into "BC".
     */
    public static boolean init(@NonNull Context context, @NonNull String name) {
        if (context == null || TextUtils.isEmpty(name)) return false;
        if (database != null) return true;
        secretKey = Hasher.hash(name + context.getPackageName());
        // With an odd length the database half gets the extra character: for "abc", 3/2 = 1, so
        // the table name comes from "a" and the database name from "bc".
        databaseName = encodeKey(name.substring(name.length() / 2));
        tableName = encodeKey(name.substring(0, name.length() / 2));
        helper = new DbHelper(context);
        // Opening the database for writing creates the file and runs DbHelper.onCreate the first
        // time, which is why the names must already be set here.
        database = helper.getWritableDatabase();
        return true;
    }

    public static void put(@NonNull String key, @NonNull Object obj) {
        put(key, obj, false);
    }

    /**
     * Strings are stored unchanged. For the boxed numbers and Boolean, String.valueOf gives the
     * same text as toString, so every branch yields obj's own text. The custom flag only chooses
     * which of two statements insertRow runs.
     */
    public static void put(@NonNull String key, @NonNull Object obj, boolean custom) {
        String value;
        if (obj instanceof String) {
            value = (String) obj;
        } else if (obj instanceof Integer || obj instanceof Long || obj instanceof Float
                || obj instanceof Boolean || obj instanceof Double) {
            value = String.valueOf(obj);
        } else {
            value = obj.toString();
        }
        insert(key, value, custom);
    }

    /**
     * Encrypts the key and the value, then binds them with timeMs in that order into one of two
     * statements chosen by custom. Any SQL exception is printed and swallowed, so callers get no
     * sign that the write failed.
     */
    public static void insertRow(String key, String value, long timeMs, boolean custom) {
        String encKey = ValueCipher.encrypt(key, secretKey);
        String encValue = ValueCipher.encrypt(value, secretKey);
        try {
            String sql;
            if (custom) {
                sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                        + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            } else {
                sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                        + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            }
            database.execSQL(sql, new Object[]{encKey, encValue, timeMs});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insert(String k, String v, boolean custom) {
        // This wall-clock timestamp is the value that deleteBefore compares against and that
        // getMap uses as its map keys.
        long timeMs = System.currentTimeMillis();
        insertRow(k, v, timeMs, custom);
    }

    /**
     * All typed putters come through here, so they always use the non-custom statement.
     */
    public static void putString(String key, String value) {
        insert(key, value, false);
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static void putFloat(String key, float value) {
        putString(key, String.valueOf(value));
    }

    public static void putDouble(String key, double value) {
        putString(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void putStringArray(String key, String[] array) {
        // The elements are joined with a decoded separator, and getStringArray splits on the same
        // separator. An element that contains the separator therefore comes back as several
        // elements.
        String str = TextUtils.join(StringDecoder2.decode(new byte[]{}, new byte[]{}), array);
        putString(key, str);
    }

    public static void putStringSet(String key, Set<String> set) {
        // A null set is passed on as a null array to TextUtils.join.
        String[] array = (set != null) ? set.toArray(new String[0]) : null;
        putStringArray(key, array);
    }

    public static void putJson(String key, JSONObject obj) {
        putString(key, obj.toString());
    }

    /**
     * Encrypts the plain key so it can be matched against the stored encrypted keys. If several
     * rows match, the loop keeps the last one. A missing row, an empty stored value or a query
     * error all give null, and anything else is decrypted before it is returned.
     */
    public static String getRawValue(String inputKey) {
        String targetKey = ValueCipher.encrypt(inputKey, secretKey);
        String result = null;
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            Cursor c = database.rawQuery(sql, new String[]{targetKey});
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) return null;
        return ValueCipher.decrypt(result, secretKey);
    }

    /**
     * Returns def both when the key is missing and when the text does not parse. For example, a
     * stored "3.5" makes Integer.parseInt throw, so def is returned.
     */
    public static int getInt(String key, int def) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static float getFloat(String key, float def) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                return Float.parseFloat(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static double getDouble(String key, double def) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                return Double.parseDouble(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static long getLong(String key, long def) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                return Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    /**
     * Boolean.parseBoolean does not throw, so def is returned only when no value is found. Any
     * stored text other than "true" in any letter case gives false.
     */
    public static boolean getBoolean(String key, boolean def) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                return Boolean.parseBoolean(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    public static String[] getStringArray(String key) {
        String s = getRawValue(key);
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings, so an array written as {"a", ""} is read back as {"a"}.
        if (s != null) return s.split(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        return null;
    }

    public static Set<String> getStringSet(String key) {
        String[] array = getStringArray(key);
        // Repeated elements collapse into one entry in the set.
        return (array == null) ? null : new HashSet<String>(Arrays.asList(array));
    }

    public static JSONObject getJson(String key) {
        String s = getRawValue(key);
        if (s != null) {
            try {
                // Text that is not valid JSON makes the constructor throw, and the method then
                // returns null.
                return new JSONObject(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Shifts every digit '0'..'9' to the letters 'A'..'J'; other characters are kept.
    public static String encodeKey(String in) {
        StringBuilder sb = new StringBuilder();
        for (char ch : in.toCharArray()) {
            // Character.isDigit also accepts non-ASCII digits; these are moved 17 code points as
            // well, but they do not land on 'A'..'J'.
            if (Character.isDigit(ch)) ch += 17;
            sb.append(ch);
        }
        // Logs the input and the encoded result together.
        Logger2.log(StringDecoder2.decode(new byte[]{}, new byte[]{}) + in + StringDecoder2.decode(new byte[]{}, new byte[]{}) + sb);
        return sb.toString();
    }

    /**
     * Both keys are encrypted and bound in this order. The long column of the last matching row is
     * returned, and null is returned when no row matches or the query fails.
     */
    public static Long getLongByTwoKeys(String firstKey, String secondKey) {
        String k1 = ValueCipher.encrypt(firstKey, secretKey);
        String k2 = ValueCipher.encrypt(secondKey, secretKey);
        Long result = null;
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            Cursor c = database.rawQuery(sql, new String[]{k1, k2});
            while (c.moveToNext()) {
                result = c.getLong(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a long column for one encrypted key. It returns null rather than a default when there
     * is no row or the query fails.
     */
    public static Long getLongValue(String key) {
        String targetKey = ValueCipher.encrypt(key, secretKey);
        Long value = null;
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{}) + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            Cursor c = database.rawQuery(sql, new String[]{targetKey});
            while (c.moveToNext()) {
                value = c.getLong(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Deletes by the encrypted form of the key, so the same secretKey as at write time is needed.
     */
    public static void remove(String key) {
        String k = ValueCipher.encrypt(key, secretKey);
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{}) + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            database.execSQL(sql, new Object[]{k});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the encrypted key and then the cutoff in milliseconds; the cutoff is compared with the
     * timestamps that insert records.
     */
    public static void deleteBefore(String key, long before) {
        String k = ValueCipher.encrypt(key, secretKey);
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            database.execSQL(sql, new Object[]{k, before});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a map from timestamp to decrypted value and skips empty values. Two rows with the
     * same millisecond timestamp share one map key, so the row that comes later in the cursor
     * replaces the earlier one.
     */
    public static Map<Long, String> getMap(String key) {
        String k = ValueCipher.encrypt(key, secretKey);
        Map<Long, String> map = new HashMap<>();
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            Cursor c = database.rawQuery(sql, new String[]{k});
            while (c.moveToNext()) {
                String v = c.getString(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
                Long ts = c.getLong(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
                if (!TextUtils.isEmpty(v) && ts != null) {
                    map.put(ts, ValueCipher.decrypt(v, secretKey));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<Long, String> pruneAndGetMap(String key, long before) {
        // The delete runs first so that the map returned next no longer holds the pruned rows.
        deleteBefore(key, before);
        return getMap(key);
    }

    /**
     * Reads a single count from the first result row. It returns 0 when there is no row or the
     * query throws.
     */
    public static int getCount() {
        int count = 0;
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{}) + tableName;
            Cursor c = database.rawQuery(sql, null);
            if (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * An index outside 0..getCount()-1 gives null without walking the rows; otherwise the cursor
     * is advanced until row index is reached. The column value is returned as stored, without
     * ValueCipher.decrypt.
     */
    public static String getStringAt(int index) {
        String value = null;
        try {
            String sql = StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + tableName + StringDecoder2.decode(new byte[]{}, new byte[]{});
            Cursor c = database.rawQuery(sql, null);

            if (index >= 0 && index < c.getCount()) {
                int i = 0;
                while (c.moveToNext()) {
                    if (i == index) {
                        value = c.getString(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, new byte[]{})));
                        break;
                    }
                    i++;
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void close() {
        if (database != null) {
            database.close();
            // Clearing the field lets a later init call open the database again instead of
            // returning early.
            database = null;
        }
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static String getTableName() {
        return tableName;
    }

    /**
     * Takes its file name from getDatabaseName, so it has to be built after init has set
     * databaseName.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, KeyValueStore.getDatabaseName(), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs two statements during the first creation of the database, each built around the
            // current table name.
            db.execSQL(StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + getTableName() + StringDecoder2.decode(new byte[]{}, new byte[]{}));
            db.execSQL(StringDecoder2.decode(new byte[]{}, new byte[]{})
                    + getTableName() + StringDecoder2.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Builds text from the old and new version numbers but runs no statement on db, so the
            // existing table is kept unchanged when DB_VERSION rises.
            StringDecoder2.decode(new byte[]{}, new byte[]{});
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(new byte[]{}, new byte[]{})).append(oldVersion);
            sb.append(StringDecoder2.decode(new byte[]{}, new byte[]{})).append(newVersion);
            sb.append(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        }
    }
}
