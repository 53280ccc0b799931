package lia.util;

import android.util.Log;

/**
 * 로그 표시를 관련한 유틸 클래스.
 * 
 */
public final class LogUtils
{
	private static final String DEFAULT_TAG = "lia";
	private static boolean		isLogging	= true;
	private static String       tag 		= DEFAULT_TAG;

	private LogUtils()
	{
	}

	/**
	 * 로그를 출력한다.
	 * 
	 * @param logMessage 로그 메시지.
	 */
	public static void log(String logMessage)
	{
		if (isLogging && logMessage != null)
		{
			Log.d(getTag(), logMessage);
		}
	}

	/**
	 * 로거의 출력 여부를 반환한다.
	 * 
	 * @return 로거의 출력 여부.
	 */
	public static boolean isLogging()
	{
		return isLogging;
	}

	/**
	 * 로거의 출력 여부를 설정한다.
	 * 
	 * @param isLogging 로거의 출력 여부.
	 */
	public static void setLogging(boolean isLogging)
	{
		LogUtils.isLogging = isLogging;
	}

	public static String getTag() {
		return tag;
	}

	public static void setTag(String tag) {
		LogUtils.tag = tag;
	}
}
