/*
 * Wraps a named SharedPreferences file and stores a long at key + timestampSuffix holding the
 * write time of each value. Instances with the same name share one cached SharedPreferences, which
 * is opened in private mode under FileNameHasher.hash(name). Expiry subclasses, created through
 * expiryAfterDays or millisExpiry, check that timestamp before a value is returned. String sets
 * are stored as one joined string, so the set helpers read, change and rewrite the whole set.
 */
package org.cocos2dx;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/*
    SharedPreferences wrapper that stores a write timestamp next to each value.
 */
public class PrefsStore {
  // cached SharedPreferences instances by name
  public static WeakHashMap<String, SharedPreferences> instances = new WeakHashMap<>();
  public String timestampSuffix = StringDecoder.decode(new byte[]{},new byte[]{});
  public SharedPreferences prefs;


  public PrefsStore(Context context, String name) {
    // The cache is keyed by the plain name; because it is a WeakHashMap, an entry may drop out
    // once the name is no longer referenced, and the file is then opened again.
    if (instances.containsKey(name)) {
      prefs = instances.get(name);
    } else {
      String hashedName = FileNameHasher.hash(name);
      prefs = context.getSharedPreferences(hashedName, Context.MODE_PRIVATE);
      instances.put(name, prefs);
    }
  }


  public abstract class Expiry {
    public abstract boolean isExpired(long timestamp);

    public PrefsStore getPrefs() {
        return PrefsStore.this;
    }



    public boolean isValid(String key) {
        if (getPrefs().contains(key)) {
        long timestamp = getTimestamp(key);
        // A value with no timestamp (getTimestamp returns -1) counts as invalid even though it
        // exists.
        return timestamp == -1 ? false : !isExpired(timestamp);
      }
      return false;
    }

    public <T> T getValueIfValid(String key, T defaultValue) {
      if (isValid(key)) {
        // The value comes back through an unchecked cast, so a wrong T shows up as a
        // ClassCastException where the caller uses the result.
        return getPrefs().getValue(key, defaultValue);
      } else {
        return defaultValue;
      }
    }

    public Set<String> getSetIfValid(String key) {
      if (isValid(key)) {
        return getPrefs().getSet(key);
      } else {
        return new HashSet<String>();
      }
    }
  }

  public class MillisExpiry extends Expiry {
    public long maxAgeMillis;

    public MillisExpiry(long maxAgeMillis) {
      this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean isExpired(long timestamp) {
      // The boundary is inclusive: an age equal to maxAgeMillis is already expired, and a
      // maxAgeMillis of 0 expires every value.
      return System.currentTimeMillis() - timestamp >= maxAgeMillis;
    }
  }

  public class DaysExpiry extends Expiry {
    public long days;

    public DaysExpiry(int days) {
      this.days = days;
    }

    @Override
    public boolean isExpired(long timestamp) {
      // whole days elapsed since the start of the stored day
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(timestamp));
      // Moves the stored time back to local midnight of its day; a value stored at 23:00 and
      // checked at 02:00 the next day is 26 hours past that midnight, which is 1 whole day, so
      // days = 1 counts as expired.
      cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
      return (System.currentTimeMillis() - cal.getTime().getTime()) / 86400000L >= days;
    }
  }

  public Expiry expiryAfterDays(int days) {
    return new DaysExpiry(days);
  }

  public Expiry millisExpiry(long millis) {
    return new MillisExpiry(millis);
  }

  public long getTimestamp(String key) {
    return prefs.getLong(key + timestampSuffix, -1);
  }

  /**
   * The value and its timestamp go in one edit; commit writes synchronously and returns false if
   * the write fails.
   */
  public boolean putString(String key, String value) {
    return prefs.edit()
        .putString(key, value)
        .putLong(key + timestampSuffix, System.currentTimeMillis())
        .commit();
  }

  public boolean putInt(String key, int value) {
    return prefs.edit()
        .putInt(key, value)
        .putLong(key + timestampSuffix, System.currentTimeMillis())
        .commit();
  }


  @SuppressWarnings("unchecked")
  public <T> T getValue(String key, T defaultValue) {
    Object value = prefs.getAll().get(key);
    if (value == null) {
      return defaultValue;
    } else {
      return (T)value;
    }
  }

  public boolean contains(String key) {
    return prefs.contains(key);
  }

  public void removeKey(String key) {
    // Does nothing when the key is absent; otherwise it removes the value and its timestamp
    // together.
    if (prefs.getAll().containsKey(key)) {
      prefs.edit().remove(key)
          .remove(key + timestampSuffix)
          .commit();
    }
  }

  public void clear() {
    prefs.edit().clear().commit();
  }

  /**
   * Writes only the timestamp, which extends validity without changing the value; it writes it
   * even when the key has no value.
   */
  public boolean touch(String key) {
    return prefs.edit()
        .putLong(key + timestampSuffix, System.currentTimeMillis())
        .commit();
  }

  // sets are stored as one string joined by a separator
  public Set<String> getSet(String key) {
    String rawSet = getValue(key, (String)null);
    if (rawSet == null) {
      return new HashSet<String>();
    } else {
      // String.split reads the separator as a regular expression.
      String[] values = rawSet.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
      Set<String> set = new HashSet<String>();
      for (String value : values) {
        set.add(value);
      }
      return set;
    }
  }

  public void putSet(String key, Set<String> set) {
    // An empty set removes the key and its timestamp instead of storing an empty string.
    if (set.size() == 0) {
      removeKey(key);
    } else {
      StringBuilder sb = new StringBuilder();
      Iterator<String> elements = set.iterator();
      if (elements.hasNext()) {
        sb.append(elements.next());
      }
      while (elements.hasNext()) {
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String value = elements.next();
        sb.append(value);
      }
      // Goes through putString, so each rewrite of the set also refreshes its timestamp.
      putString(key, sb.toString());
    }
  }

  public void addToSet(String key, String v) {
    // Rewrites the whole set and its timestamp even when v is already in it.
    Set<String> set = getSet(key);
    set.add(v);
    putSet(key, set);
  }

  public void removeFromSet(String key, String v) {
    Set<String> set = getSet(key);
    set.remove(v);
    putSet(key, set);
  }

  public boolean setContains(String key, String v) {
    return getSet(key).contains(v);
  }

  public void updateSet(String key, Collection<String> additions, Collection<String> removals) {
    Set<String> set = getSet(key);
    // A null collection is skipped; removals are applied after additions, so an item that appears
    // in both ends up removed.
    if (additions != null) {
      set.addAll(additions);
    }
    if (removals != null) {
      set.removeAll(removals);
    }
    putSet(key, set);
  }
}
