/*
 * Wraps one SharedPreferences file so that values can be read and written by key without the
 * caller handling editors. The constructor picks the file (the package name when no name is given)
 * and the mode. If the context is null, no store is opened: every write then returns false and
 * every read returns its default. Each put, remove and clear makes its own editor and commits it
 * at once. The getters that take only a key use class-wide static defaults, which setDefault
 * changes for every instance.
 */
package lia.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences를 다루기 위한 유틸
 *
 *
 */
public class SP {

    /**
     * File creation mode: the default mode, where the created file can only
     * be accessed by the calling application (or all applications sharing the
     * same user ID).
     */
    public static final int MODE_PRIVATE = Context.MODE_PRIVATE;
    /**
     * File creation mode: allow all other applications to have read access
     * to the created file.
     *
     * @see #MODE_PRIVATE
     * @see #MODE_WORLD_WRITEABLE
     */
    public static final int MODE_WORLD_READABLE = Context.MODE_WORLD_READABLE;
    /**
     * File creation mode: allow all other applications to have write access
     * to the created file.
     *
     * @see #MODE_PRIVATE
     * @see #MODE_WORLD_READABLE
     */
    public static final int MODE_WORLD_WRITEABLE = Context.MODE_WORLD_WRITEABLE;

    /**
     * Stays null when a null context is passed, so each method checks it before use.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * These defaults are static, so they are shared by all SP instances. They start as null for
     * strings, -1 for int, float and long, and false for booleans.
     */
    private static String defaultString = null;
    private static int defaultInt = -1;
    private static float defaultFloat = -1;
    private static long defaultLong = -1;
    private static boolean defaultBoolean = false;

    /**
     * Example: new SP(ctx, null, MODE_PRIVATE) opens the file named by ctx.getPackageName(). The
     * mode is passed on unchanged.
     */
    public SP(Context context, String prefName, int mode) {
        // Returns before the assignment, which leaves the instance with no store.
        if (context == null) return;
        this.sharedPreferences = context.getSharedPreferences(prefName == null ? context.getPackageName() : prefName, mode);
    }

    public SP(Context context) {
        this(context, null, MODE_PRIVATE);
    }

    public SP(Context context, int mode) {
        this(context, null, mode);
    }

    /**
     * commit() writes synchronously and returns the editor's result. False is also returned when
     * there is no store.
     */
    public boolean put(String key, String value) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public boolean put(String key, boolean value) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public boolean put(String key, float value) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    public boolean put(String key, int value) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public boolean put(String key, long value) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * Only this key is removed, and the change is committed at once.
     */
    public boolean remove(String key) {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * Removes every key in this one preference file and commits at once.
     */
    public boolean clear() {
        if (this.sharedPreferences == null) return false;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.clear();
        return edit.commit();
    }

    public String getString(String key, String defaultValue) {
        if (this.sharedPreferences == null) return defaultValue;
        return this.sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The default is read when the call is made, so a later setDefault changes what a missing key
     * returns.
     */
    public String getString(String key) {
        return this.getString(key, defaultString);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.sharedPreferences == null) return defaultValue;
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return this.getBoolean(key, defaultBoolean);
    }

    public int getInt(String key, int defaultValue) {
        if (this.sharedPreferences == null) return defaultValue;
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    public int getInt(String key) {
        return this.getInt(key, defaultInt);
    }

    /**
     * Until setDefault(float) is called, a missing key gives -1.0f.
     */
    public float getFloat(String key) {
        return getFloat(key, defaultFloat);
    }

    public float getFloat(String key, float defaultValue) {
        if (this.sharedPreferences == null) return defaultValue;
        return this.sharedPreferences.getFloat(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (this.sharedPreferences == null) return defaultValue;
        return this.sharedPreferences.getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return this.getLong(key, defaultLong);
    }

    /**
     * Java picks the overload from the static type of the argument. setDefault(3) sets the int
     * default, and setDefault(3L) sets the long default. Only setDefault(3f) changes the float
     * default.
     */
    public static void setDefault(String value) {
        defaultString = value;
    }

    public static void setDefault(int value) {
        defaultInt = value;
    }

    public static void setDefault(float value) {
        defaultFloat = value;
    }

    public static void setDefault(long value) {
        defaultLong = value;
    }

    public static void setDefault(boolean value) {
        defaultBoolean = value;
    }

    /**
     * Returns the current static default, as used by getString(String) and by SPManager.
     */
    public static String getDefaultString() {
        return defaultString;
    }

    public static int getDefaultInt() {
        return defaultInt;
    }

    public static float getDefaultFloat() {
        return defaultFloat;
    }

    public static long getDefaultLong() {
        return defaultLong;
    }

    public static boolean getDefaultBoolean() {
        return defaultBoolean;
    }
}
