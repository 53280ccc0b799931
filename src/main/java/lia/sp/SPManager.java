package lia.sp;

import android.content.Context;

/**
 * Preference를 관리하기 위한 Manager 클래스 입니다.
 * 사용하기 전에 {@link #init(Context, String, int)} 또는 {@link #init(String, int)} 함수중 하나를 이용하여 먼저
 * 초기화를 해주어야 합니다.
 *
 *
 */
public final class SPManager {

    private SPManager() {
    }

    private static SP sp;

    /**
     * 기본 Preference를 사용할 것을 초기화 합니다.
     *
     * @param context
     *            {@link Context}
     */
    public static void init(Context context) {
        sp = SPFactory.newSP(context);
    }

    /**
     * 기본 Preference를 사용할 것을 초기화 합니다.
     *
     * @param context
     *            {@link Context}
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     */
    public static void init(Context context, int mode) {
        sp = SPFactory.newSP(context, mode);
    }

    /**
     * Preference를 사용할 것을 초기화 합니다.
     *
     * @param context
     *            {@link Context}
     * @param prefName
     *            Preference명
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     */
    public static void init(Context context, String prefName, int mode) {
        sp = SPFactory.newSP(context, prefName, mode);
    }

    /**
     * 현재 활성된 {@link Activity}를 기반한 기본 Preference를 사용할 것을 초기화 합니다.
     */
    public static void init() {
        sp = SPFactory.newSP();
    }

    /**
     * 현재 활성된 {@link Activity}를 기반한 기본 Preference를 사용할 것을 초기화 합니다.
     *
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     */
    public static void init(int mode) {
        sp = SPFactory.newSP(mode);
    }

    /**
     * 현재 활성된 {@link Activity}를 기반한 Preference를 사용할 것을 초기화 합니다.
     *
     * @param prefName
     *            Preference 이름
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     */
    public static void init(String prefName, int mode) {
        sp = SPFactory.newSP(prefName, mode);
    }

    public static boolean put(String key, String value) {
        if (sp == null)
            return false;
        return sp.put(key, value);
    }

    public static boolean put(String key, boolean value) {
        if (sp == null)
            return false;
        return sp.put(key, value);
    }

    public static boolean put(String key, float value) {
        if (sp == null)
            return false;
        return sp.put(key, value);
    }

    public static boolean put(String key, int value) {
        if (sp == null)
            return false;
        return sp.put(key, value);
    }

    public static boolean put(String key, long value) {
        if (sp == null)
            return false;
        return sp.put(key, value);
    }

    public static String getString(String key) {
        return getString(key, SP.getDefaultString());
    }

    public static String getString(String key, String defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, SP.getDefaultBoolean());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, SP.getDefaultInt());
    }

    public static int getInt(String key, int defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getInt(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getFloat(key, SP.getDefaultFloat());
    }

    public static float getFloat(String key, float defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getFloat(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, SP.getDefaultLong());
    }

    public static long getLong(String key, long defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getLong(key, defaultValue);
    }

    public static boolean remove(String key) {
        if (sp == null)
            return false;
        return sp.remove(key);
    }

    public static boolean clear() {
        if (sp == null)
            return false;
        return sp.clear();
    }

    public static void setDefault(String value) {
        SP.setDefault(value);
    }

    public static void setDefault(int value) {
        SP.setDefault(value);
    }

    public static void setDefault(float value) {
        SP.setDefault(value);
    }

    public static void setDefault(long value) {
        SP.setDefault(value);
    }

    public static void setDefault(boolean value) {
        SP.setDefault(value);
    }

    public static String getDefaultString() {
        return SP.getDefaultString();
    }

    public static int getDefaultInt() {
        return SP.getDefaultInt();
    }

    public static float getDefaultFloat() {
        return SP.getDefaultFloat();
    }

    public static long getDefaultLong() {
        return SP.getDefaultLong();
    }

    public static boolean getDefaultBoolean() {
        return SP.getDefaultBoolean();
    }

}
