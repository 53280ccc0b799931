package lia.component;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static lia.component.Widgets.attrs;
import static lia.component.Widgets.show;
import static lia.component.Widgets.shown;
import static lia.component.Widgets.start;
import static lia.component.Widgets.tap;
import static lia.component.Widgets.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tabs: one index at a time, shown on their buttons or image, told to a listener; an index out of range is refused. */
@RunWith(RobolectricTestRunner.class)
public class TabTest {

	@Test
	public void buttonTabKeepsOneButtonClickedAndTellsItsListener() {
		Activity activity = start();
		// With remainClicked set, the picked button is expected to stay clicked and the others to
		// be released.
		ButtonTab tab = new ButtonTab(activity, attrs(R.attr.remainClicked, "true"));
		TextButton[] buttons = new TextButton[3];
		for (int i = 0; i < 3; i++) {
			tab.addView(buttons[i] = new TextButton(activity, attrs(R.attr.text, "tab " + i)));
		}
		List<String> changes = new ArrayList<>();
		tab.setOnChangeListener((prev, current, param) -> changes.add(prev + ">" + current + " " + param));

		assertTrue(tab.setIndex(1, "first"));
		tap(buttons[2]);
		// 3 and -1 both fall outside the three buttons; both are refused and neither reaches the
		// listener.
		assertFalse(tab.setIndex(3));
		assertFalse(tab.setIndex(-1));

		assertEquals(2, tab.getIndex());
		assertFalse(buttons[0].isClicked() || buttons[1].isClicked());
		assertTrue(buttons[2].isClicked());
		// prev is -1 before the first pick, and a tap passes null as the param.
		assertEquals(Arrays.asList("-1>1 first", "1>2 null"), changes);
	}

	@Test
	public void imageTabsSelectByTouch() {
		Activity activity = start();
		ImageTab image = new ImageTab(activity, attrs(R.attr.scale, "fit"));
		image.addTabImageResId(R.drawable.btn_before);
		image.addTabImageResId(R.drawable.btn_next);
		show(activity, image, 200, 50);
		ImageView view = (ImageView) image.getChildAt(0);
		// With scale "fit" the single image view is expected to fill the tab's width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);

		// x 150 of a 200-pixel-wide tab with two images is expected to select the second image,
		// index 1.
		touch(view, MotionEvent.ACTION_DOWN, 150, 10);
		assertEquals(1, image.getIndex());
		// One image view shows whichever image is selected.
		assertEquals(R.drawable.btn_next, shown(view));
		assertFalse(image.setIndex(2));

		ImageButtonTab buttons = new ImageButtonTab(activity);
		buttons.addTabImageResId(R.drawable.btn_before, R.drawable.btn_before_pressed);
		buttons.addTabImageResId(R.drawable.btn_next, R.drawable.btn_next_pressed);
		assertEquals(2, buttons.getTabCount());
		// Tapping the second button shows its pressed image while the first goes back to its
		// normal one.
		tap(buttons.getChildAt(1));
		assertEquals(1, buttons.getIndex());
		assertEquals(R.drawable.btn_before, shown((ImageView) buttons.getChildAt(0)));
		assertEquals(R.drawable.btn_next_pressed, shown((ImageView) buttons.getChildAt(1)));
		assertFalse(buttons.setIndex(2));
	}
}
