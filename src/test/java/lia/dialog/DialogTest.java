/*
 * Drives the lia.dialog helpers on a Robolectric activity and reads the shown dialogs back through
 * Robolectric shadows. Button and item listeners append to got, so each test checks which
 * callbacks ran and in what order. The progress test checks that a new progress dialog replaces
 * the one already showing.
 */
package lia.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import lia.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private final List<String> got = new ArrayList<>();

	@Before
	public void setUp() {
		// The helper calls below take no context, so an activity is set up before each test and
		// its reference is not kept.
		Robolectric.buildActivity(BaseActivity.class).setup();
	}

	private void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Runs the work posted to the main looper, so the click's listener and any dismiss have
		// happened before the asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void messageAndListDialogsHandBackTheChoice() {
		MessageDialog.show("제목", "삭제할까요?", "예", (d, which) -> got.add("yes " + which), "아니오", (d, which) -> got.add("no"));
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("제목", shadowOf(message).getTitle());
		assertEquals("삭제할까요?", shadowOf(message).getMessage());
		assertEquals("아니오", message.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Only the positive listener may fire: got later holds "yes -1" (BUTTON_POSITIVE is -1)
		// and never "no".
		click(message, DialogInterface.BUTTON_POSITIVE);

		MessageDialog.show("알림");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// The one-argument show is expected to add its own "OK" button, and a click on it must
		// close the dialog.
		assertEquals("OK", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertFalse(notice.isShowing());

		ListDialog.show("채널", new CharSequence[] {"1", "2", "3"}, (d, which) -> got.add("item " + which));
		// Clicking the third row hands index 2 to the listener, which adds "item 2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(List.of("yes " + DialogInterface.BUTTON_POSITIVE, "item 2"), got);
	}

	@Test
	public void progressDialogIsSingle() {
		ProgressDialog first = ProgressDialogManager.show("불러오는 중");
		assertTrue(first.isShowing());
		// A second show is expected to dismiss the first dialog rather than stack on it; the
		// argument-free dismiss then closes the current one.
		ProgressDialog second = ProgressDialogManager.show("제목", "다시");
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		ProgressDialogManager.dismiss();
		assertFalse(second.isShowing());
	}

	@Test
	public void pickersHandBackDateAndTime() {
		DatePickerDialog date = DatePickerDialogUtils.show(2024, 4, 17, (view, y, m, d) -> got.add(y + "-" + m + "-" + d));
		// updateDate overrides the initial 2024-4-17; months stay zero-based, so January arrives
		// as 0 and got receives "2025-0-3".
		date.getDatePicker().updateDate(2025, 0, 3);
		click(date, DialogInterface.BUTTON_POSITIVE);
		TimePickerDialog time = TimePickerDialogUtils.show(9, 30, true, (view, h, m) -> got.add(h + ":" + m));
		assertTrue(time == ShadowDialog.getLatestDialog() && time.isShowing());
		click(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("2025-0-3", "9:30"), got);
	}
}
