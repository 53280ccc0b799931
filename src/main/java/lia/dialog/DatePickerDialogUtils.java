package lia.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import lia.manager.ActivityManager;

public final class DatePickerDialogUtils {
	
	/**
	 * DatePickerDialogを表示します.<br>
	 * @param context コンテキスト
	 * @param year 年
	 * @param monthOfYear 月
	 * @param dayOfMonth 日
	 * @param callBack コールバック
	 * @return DatePickerDialog（参照を保持したい場合に使用します）
	 */
	public static DatePickerDialog show(Context context, int year, int monthOfYear, int dayOfMonth, DatePickerDialog.OnDateSetListener callBack) {
		if (context == null) return null;
		
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
		
		return datePickerDialog;
	}
	
	/**
	 * DatePickerDialogを表示します.<br>
	 * @param year 年
	 * @param monthOfYear 月
	 * @param dayOfMonth 日
	 * @param callBack コールバック
	 * @return DatePickerDialog（参照を保持したい場合に使用します）
	 */
	public static DatePickerDialog show(int year, int monthOfYear, int dayOfMonth, DatePickerDialog.OnDateSetListener callBack) {
		return show(ActivityManager.getActivity(), year, monthOfYear, dayOfMonth, callBack);
	}

	private DatePickerDialogUtils() {}
}
