package lia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import lia.manager.ActivityManager;

/**
 * 화면 리소스 관련 함수를 담은 유틸 클래스.
 * 
 */
public final class LayoutUtils
{
	private LayoutUtils()
	{
	}

	/**
	 * Inflate된 View 객체를 반환한다.
	 * 
	 * @param resourceId 리소스 아이디.
	 * 
	 * @return Inflate된 View 객체.
	 */
	public static View inflateLayout(int resourceId)
	{
		return inflateLayout(ActivityManager.getActivity(), resourceId);
	}

	/**
	 * Inflate된 View 객체를 반환한다.
	 * 
	 * @param context context
	 * @param resourceId 리소스 아이디.
	 * 
	 * @return Inflate된 View 객체.
	 */
	public static View inflateLayout(Context context, int resourceId)
	{
		if (context == null)
		{
			return null;
		}
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resourceId, null);
	}

	/**
	 * 화면 넓이를 반환한다. 화면이 가로모드 일 경우 가로 넓이, 세로모드 일 경우 세로 넓이를 반환한다. (getWindowManager 의 DefaultDisplay)
	 * 
	 * @return getWindowManager 의 DefaultDisplay.
	 */
	public static int getDisplayWidth()
	{
		return getDisplayWidth(ActivityManager.getActivity());
	}

	/**
	 * 화면 넓이를 반환한다. 화면이 가로모드 일 경우 가로 넓이, 세로모드 일 경우 세로 넓이를 반환한다. (getWindowManager 의 DefaultDisplay)
	 * 
	 * @param context context.
	 * 
	 * @return getWindowManager 의 DefaultDisplay.
	 */
	@SuppressWarnings("deprecation")
	public static int getDisplayWidth(Context context)
	{
		if (context == null)
		{
			return -1;
		}
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * 화면 높이를 반환한다. (getWindowManager 의 DefaultDisplay)
	 * 
	 * @return getWindowManager 의 DefaultDisplay.
	 */
	public static int getDisplayHeight()
	{
		return getDisplayHeight(ActivityManager.getActivity());
	}

	/**
	 * 화면 높이를 반환한다. (getWindowManager 의 DefaultDisplay)
	 * 
	 * @param context context.
	 * 
	 * @return getWindowManager 의 DefaultDisplay.
	 */
	@SuppressWarnings("deprecation")
	public static int getDisplayHeight(Context context)
	{
		if (context == null)
		{
			return -1;
		}
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getHeight();
	}
}
