/*
 * Checks that lia's widgets, built from attribute sets shaped as a layout would supply them, show
 * a pressed look during a touch and report taps to their listeners. Each test first starts an
 * activity through Widgets.start, then drives the widgets with synthetic touches and reads back
 * the drawable resource, text colour, text or index they show. The button test shares one clicks
 * list across all its widgets, so its final assertion also fixes the order in which the listeners
 * fired.
 */
package lia.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import lia.core.FontMapManager;
import lia.popup.DropDownPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static lia.component.Widgets.attrs;
import static lia.component.Widgets.show;
import static lia.component.Widgets.shown;
import static lia.component.Widgets.start;
import static lia.component.Widgets.tap;
import static lia.component.Widgets.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** lia's image and text buttons, the radio group, the combo boxes and the font views, built as a layout declares them. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

	@Test
	public void buttonsShowTheirClickedStateAndTellTheirListener() {
		Activity activity = start();
		// Every listener appends here, so the closing assertion checks both that each widget fired
		// and that they fired in the order image, text, icon, bare, then the check box twice.
		List<String> clicks = new ArrayList<>();

		ImageButton image = new ImageButton(activity, attrs(R.attr.src, "@drawable/btn_before", R.attr.srcClicked, "@drawable/btn_before_pressed"));
		image.setOnClickListener(v -> clicks.add("image"));
		assertEquals(R.drawable.btn_before, shown(image));
		// A down event alone is expected to swap in the srcClicked drawable. The matching up event
		// restores src and, as the clicks list later shows, counts as one click.
		touch(image, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(R.drawable.btn_before_pressed, shown(image));
		touch(image, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(R.drawable.btn_before, shown(image));

		// Colours arrive as XML strings: "#000000" must parse to Color.BLACK and "#ff0000" to
		// Color.RED, which the two colour assertions below compare against.
		TextButton text = new TextButton(activity, attrs(R.attr.text, "OK", R.attr.textColor, "#000000", R.attr.textColorClicked, "#ff0000"));
		text.setOnClickListener(v -> clicks.add("text"));
		assertEquals("OK", text.getTextString());
		touch(text, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(Color.RED, text.getCurrentTextColor());
		touch(text, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(Color.BLACK, text.getCurrentTextColor());

		ImageIconTextButton icon = new ImageIconTextButton(activity, attrs(R.attr.src, "@drawable/btn_before", R.attr.srcClicked, "@drawable/btn_before_pressed",
				R.attr.icon_src, "@drawable/btn_home", R.attr.icon_srcClicked, "@drawable/btn_home_pressed", R.attr.text, "Board",
				R.attr.textColorClicked, "#ff0000", R.attr.orientation, "vertical", R.attr.gap, "5px"));
		icon.setOnClickListener(v -> clicks.add("icon"));
		// The inner image is the first child of the button's LinearLayout. With a vertical
		// orientation the "5px" gap is expected to become a bottom margin of 5 on it, leaving the
		// text below.
		ImageButton iconImage = (ImageButton) icon.getLinearLayout().getChildAt(0);
		assertEquals(LinearLayout.VERTICAL, icon.getOrientation());
		assertEquals(5, ((LinearLayout.LayoutParams) iconImage.getLayoutParams()).bottomMargin);
		assertEquals("Board", icon.text.getText().toString());
		// One setClicked(true) is expected to switch all three parts together: the back image, the
		// icon image and the text colour.
		icon.setClicked(true);
		assertEquals(R.drawable.btn_before_pressed, shown(icon.back));
		assertEquals(R.drawable.btn_home_pressed, shown(iconImage));
		assertEquals(Color.RED, icon.text.getCurrentTextColor());
		tap(icon);
		// The button was already clicked before the tap and is still clicked after it, so a tap
		// does not toggle this state.
		assertTrue(icon.isClicked());
		// Built with no attributes this button has no images or text, yet a tap must still reach
		// its listener, as the "bare" entry in the clicks list confirms.
		ImageIconTextButton bare = new ImageIconTextButton(activity, false, null);
		bare.setOnClickListener(v -> clicks.add("bare"));
		tap(bare);

		ImageCheckBox check = new ImageCheckBox(activity, attrs(R.attr.src, "@drawable/btn_before", R.attr.srcClicked, "@drawable/btn_before_pressed"));
		// The listener records the new state, so the two taps below must log "checked true" and
		// then "checked false".
		check.setOnCheckedChangeListener((v, checked) -> clicks.add("checked " + checked));
		tap(check);
		// Unlike the plain buttons, each tap flips the check box, and it keeps the pressed image
		// while checked.
		assertTrue(check.isClicked());
		assertEquals(R.drawable.btn_before_pressed, shown(check));
		tap(check);
		assertFalse(check.isClicked());

		assertEquals(Arrays.asList("image", "text", "icon", "bare", "checked true", "checked false"), clicks);
	}

	@Test
	public void radioGroupKeepsOneChoice() {
		Activity activity = start();
		LinearLayout outer = new LinearLayout(activity);
		LinearLayout inner = new LinearLayout(activity);
		ImageRadioButton[] radios = new ImageRadioButton[3];
		for (int i = 0; i < 3; i++) {
			// Radio 0 goes directly into outer while radios 1 and 2 go into the nested inner
			// layout. The group built from outer must still find all three and number them 0, 1, 2
			// in tree order.
			radios[i] = new ImageRadioButton(activity, attrs(R.attr.src, "@drawable/btn_before", R.attr.srcClicked, "@drawable/btn_before_pressed"));
			(i == 0 ? outer : inner).addView(radios[i]);
		}
		outer.addView(inner);
		ImageRadioButtonGroup group = new ImageRadioButtonGroup(outer);
		List<String> changes = new ArrayList<>();
		// The listener gets the previous and the new index. Before any tap nothing is chosen,
		// which shows up as -1 in the first entry.
		group.setOnChangeListener((origin, after) -> changes.add(origin + ">" + after));

		tap(radios[1]);
		tap(radios[2]);
		// Tapping the radio that is already chosen still notifies, with the same index on both
		// sides, giving the "2>2" entry.
		tap(radios[2]);

		assertEquals(2, group.getIndex());
		assertFalse(radios[0].isClicked() || radios[1].isClicked());
		assertTrue(radios[2].isClicked());
		assertEquals(R.drawable.btn_before, shown(radios[1]));
		assertEquals(R.drawable.btn_before_pressed, shown(radios[2]));
		// Index 3 is past the three radios, so setClicked returns false and the choice stays at 2.
		assertFalse(group.setClicked(3));
		assertEquals(2, group.getIndex());
		assertEquals(Arrays.asList("-1>1", "1>2", "2>2"), changes);
	}

	@Test
	public void combosShowTheChoice() {
		Activity activity = start();
		List<String> chosen = new ArrayList<>();

		// Items come as one pipe-separated string, which the combo splits into three entries:
		// spring, summer and autumn.
		ComboBox combo = new ComboBox(activity, attrs(R.attr.item, "spring|summer|autumn", R.attr.dialogTitle, "Season"));
		combo.setOnComboSelectedListener((index, data) -> chosen.add(index + " " + data));
		tap(combo);
		// Tapping the combo is expected to open an AlertDialog titled by dialogTitle, and
		// Robolectric keeps the latest one for inspection.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Season", shadowOf(dialog).getTitle().toString());
		assertEquals(3, shadowOf(dialog).getItems().length);
		// Item 1 is "summer": the combo must show it as its text and pass "1 summer" to its
		// listener.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, combo.getIndex());
		assertEquals("summer", combo.text.getText().toString());

		// The drop-down combo is laid out at 200 by 40 so the popup width can be checked against
		// the combo's width.
		DropDownComboBox drop = show(activity, new DropDownComboBox(activity, attrs(R.attr.item, "x|y")), 200, 40);
		drop.setOnComboSelectedListener((index, data) -> chosen.add(index + " " + data));
		tap(drop);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof DropDownPopup);
		assertEquals(200, popup.getWindow().getAttributes().width);
		// Pending main-looper work is run so the popup's list rows are built before they are
		// counted.
		ShadowLooper.idleMainLooper();
		ListAdapterView list = popup.findViewById(R.id.dropdown_list);
		assertEquals(2, list.getChildCount());
		// Tapping row 1 picks "y". The popup must close, the combo must show "y" and the listener
		// must get "1 y".
		tap(list.getChildAt(1));
		assertFalse(popup.isShowing());
		assertEquals("y", drop.text.getText().toString());

		assertEquals(Arrays.asList("1 summer", "1 y"), chosen);
	}

	@Test
	public void fontViewsUseTheNamedFont() {
		Activity activity = start();
		// The font is registered under "clock" before the views are built. Each view names that
		// font in its attributes.
		FontMapManager.init();
		FontMapManager.put("clock", "fonts/AndroidClock.ttf");

		FontTextView text = new FontTextView(activity, attrs(R.attr.fontName, "clock"));
		FontEditText edit = new FontEditText(activity, attrs(R.attr.fontName, "clock"));
		edit.setText("abc");

		// assertSame requires the very Typeface object the manager returns, not just an equal one.
		assertSame(FontMapManager.get("clock"), text.getTypeface());
		assertSame(FontMapManager.get("clock"), edit.getTypeface());
		assertEquals("abc", edit.getTextString());
	}
}
