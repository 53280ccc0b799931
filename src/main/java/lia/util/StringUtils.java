package lia.util;

import android.content.Context;

import lia.manager.ActivityManager;

/**
 * 문자열 관련 유틸
 *
 *
 */
public final class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * @param str 검사할 문자열
	 * @return null이거나 공백 문자만 있으면 true
	 */
	public static boolean isNullOrWhitespace(String str) {
		return str == null || str.trim().isEmpty();
	}

	/**
	 * @param context Context
	 * @param resId 문자열 리소스 값
	 * @return 문자열. context가 null이면 null
	 */
	public static String getStringFromResId(Context context, int resId) {
		if (context == null) {
			return null;
		}
		return context.getString(resId);
	}

	/**
	 * 현재 Activity(없으면 Application Context)에서 문자열 리소스를 얻는다.
	 * @param resId 문자열 리소스 값
	 * @return 문자열
	 */
	public static String getStringFromResId(int resId) {
		Context context = ActivityManager.getActivity();
		if (context == null) {
			context = ActivityManager.getApplicationContext();
		}
		return getStringFromResId(context, resId);
	}
}
