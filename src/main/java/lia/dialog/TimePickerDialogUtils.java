package lia.dialog;

import android.app.TimePickerDialog;
import android.content.Context;

import lia.manager.ActivityManager;

public final class TimePickerDialogUtils {

	/**
	 * TimePickerDialogを表示します.<br>
	 * @param context コンテキスト
	 * @param hourOfDay 時
	 * @param minute 分
	 * @param is24HourView trueの場合は24時間表示に固定する
	 * @param callBack コールバック
	 * @return TimePickerDialog（参照を保持したい場合に使用します）
	 */
	public static TimePickerDialog show(Context context, int hourOfDay, int minute, boolean is24HourView,
			TimePickerDialog.OnTimeSetListener callBack) {
		if (context == null) return null;

		TimePickerDialog timePickerDialog = new TimePickerDialog(context, callBack, hourOfDay, minute, is24HourView);
		timePickerDialog.show();

		return timePickerDialog;
	}

	/**
	 * TimePickerDialogを表示します.<br>
	 * @param hourOfDay 時
	 * @param minute 分
	 * @param is24HourView trueの場合は24時間表示に固定する
	 * @param callBack コールバック
	 * @return TimePickerDialog（参照を保持したい場合に使用します）
	 */
	public static TimePickerDialog show(int hourOfDay, int minute, boolean is24HourView,
			TimePickerDialog.OnTimeSetListener callBack) {

		return show(ActivityManager.getActivity(), hourOfDay, minute, is24HourView, callBack);
	}

	private TimePickerDialogUtils() {}
}
