/*
 * Shows Android toasts from a string resource id or plain text, on a given Context or on the
 * activity returned by ActivityManager.getActivity(). Overloads without a duration fall back to
 * the shared static toastTime, and a null context makes every call return without showing
 * anything.
 */
package lia.util;

import android.content.Context;
import android.widget.Toast;

import lia.manager.ActivityManager;

/**
 * 화면 토스트 표시 관련 유틸 클래스.
 * 
 */
public final class ToastUtils
{
	/**
	 * Shared default duration, 0 (Toast.LENGTH_SHORT) until setToastTime changes it.
	 */
	private static int toastTime;

	private ToastUtils()
	{
	}

	public static int getToastTime()
	{
		return toastTime;
	}

	public static void setToastTime(int toastTime)
	{
		ToastUtils.toastTime = toastTime;
	}

	public static void show(Context context, int resId)
	{
		if (context == null)
		{
			return;
		}
		ToastUtils.show(context, resId, toastTime);
	}

	public static void show(Context context, int resId, int toastTime)
	{
		if (context == null)
		{
			return;
		}
		// The duration goes straight to Toast.makeText without any checking.
		Toast.makeText(context, resId, toastTime).show();
	}

	public static void show(Context context, String text)
	{
		if (context == null)
		{
			return;
		}
		show(context, text, toastTime);
	}

	public static void show(Context context, String text, int toastTime)
	{
		if (context == null)
		{
			return;
		}
		Toast.makeText(context, text, toastTime).show();
	}

	/**
	 * If ActivityManager.getActivity() returns null, the context null check shows nothing.
	 */
	public static void show(int resId)
	{
		show(ActivityManager.getActivity(), resId);
	}

	public static void show(int resId, int toastTime)
	{
		show(ActivityManager.getActivity(), resId, toastTime);
	}

	public static void show(String text)
	{
		show(ActivityManager.getActivity(), text);
	}

	public static void show(String text, int toastTime)
	{
		show(ActivityManager.getActivity(), text, toastTime);
	}
}
