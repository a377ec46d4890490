/*
 * Keeps one process-wide wrapper around two private SharedPreferences files, "user_preference" and
 * "user", for typed key-value storage. init must run once with a Context before getInstance, which
 * otherwise throws. An int selector picks the file: 0 means "user_preference" and any other value
 * means "user". save writes according to the runtime class of the value, and getValue reads either
 * through typed overloads bound to "user_preference" or through a Class-based overload that takes
 * the selector.
 */
package br.com.evvomex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

public class SharedPreferencesUtils {

    /**
     * Set once by init and never replaced; getInstance returns it.
     */
    private static SharedPreferencesUtils instance;
    private final Context context;
    private final SharedPreferences sharedPref;
    private final SharedPreferences sharedPrefUser;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        sharedPref = this.context.getSharedPreferences(
                "user_preference", Context.MODE_PRIVATE);
        sharedPrefUser = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void init(Context c) {
        // Later calls are ignored, so the Context from the first call is the one kept.
        if (instance == null) {
            instance = new SharedPreferencesUtils(c);
        }
    }

    public static SharedPreferencesUtils getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new RuntimeException("SharedPreferencesUtils need to be onStart at the main context with init() method ");
        }
    }

    private boolean isInitialized() {
        if (context == null) {
            Log.e(this.getClass().getSimpleName(), "SharedPreferencesUtils need to be onStart at the main context with init() method ");
            return false;
        }
        return true;
    }

    public <T> void save(String key, T value, int type) {
        if (!isInitialized()) {
            return;
        }

        // A null value writes nothing and leaves any existing entry under the key in place.
        if (value == null) {
            return;
        }

        SharedPreferences.Editor editor;
        if (type == 0) {
            editor = sharedPref.edit();
        } else {
            editor = sharedPrefUser.edit();
        }
        // Dispatch uses exact class equality, so subclasses and other types such as Float fall to
        // the warning branch; the editor is still committed there with nothing written.
        if (value.getClass().equals(Integer.class)) {
            editor.putInt(key, (Integer) value);
        } else if (value.getClass().equals(String.class)) {
            editor.putString(key, (String) value);
        } else if (value.getClass().equals(Long.class)) {
            editor.putLong(key, (Long) value);
        } else if (value.getClass().equals(Boolean.class)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value.getClass().equals(Date.class)) {
            // A Date is stored as its getTime() milliseconds in a long slot, so it reads back
            // through getLong or the Date readers.
            editor.putLong(key, ((Date) value).getTime());
        } else {
            Log.w(SharedPreferencesUtils.class.getSimpleName(), value.getClass() + " wasn't implemented");
        }
        editor.commit();
    }

    public <T> void save(String key, T value) {
        save(key, value, 0);
    }

    /**
     * The typed overloads below read only "user_preference"; reading a key with a type other than
     * the one saved makes SharedPreferences throw ClassCastException.
     */
    public long getValue(String key, long defaultValue) {
        return sharedPref.getLong(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPref.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return sharedPref.getInt(key, defaultValue);
    }

    /**
     * Both an absent key and a stored value of 0 return null, so a Date at the epoch reads back as
     * null.
     */
    public Date getValue(String key) {
        long value = sharedPref.getLong(key, 0);
        if (value == 0) {
            return null;
        }
        return new Date(value);
    }

    public <T> T getValue(String key, Class<T> type) {
        return getValue(key, type, 0);
    }

    /**
     * Absent keys yield fixed defaults here: 0 for Integer and Long, false for Boolean, null for
     * String and Date; an unsupported Class logs a warning and returns null. Example:
     * getValue("k", Integer.class, 1) on a key missing from "user" returns 0.
     */
    public <T> T getValue(String key, Class<T> type, int prefType) {
        SharedPreferences sharedPref = prefType == 0 ? this.sharedPref : sharedPrefUser;
        if (type.equals(Integer.class)) {
            return type.cast(sharedPref.getInt(key, 0));
        } else if (type.equals(String.class)) {
            return type.cast(sharedPref.getString(key, null));
        } else if (type.equals(Long.class)) {
            return type.cast(sharedPref.getLong(key, 0));
        } else if (type.equals(Boolean.class)) {
            return type.cast(sharedPref.getBoolean(key, false));
        } else if (type.equals(Date.class)) {
            long value = sharedPref.getLong(key, 0);
            return value == 0 ? null : type.cast(new Date(value));
        } else {
            Log.w(SharedPreferencesUtils.class.getSimpleName(), type + " wasn't implemented");
        }
        return null;
    }

    public boolean hasTag(String key) {
        return hasTag(key, 0);
    }

    public boolean hasTag(String key, int type) {
        SharedPreferences sharedPref = (type == 0) ? this.sharedPref : sharedPrefUser;
        return sharedPref.contains(key);
    }

    public void clear(String key) {
        clear(key, 0);
    }

    /**
     * Removes one key from the selected file; a key that is not there leaves the file unchanged.
     */
    public void clear(String key, int type) {
        SharedPreferences sharedPref = (type == 0) ? this.sharedPref : sharedPrefUser;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Empties both files, "user_preference" first and then "user".
     */
    public void clearAll() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
        SharedPreferences.Editor editorUser = sharedPrefUser.edit();
        editorUser.clear();
        editorUser.commit();
    }
}
