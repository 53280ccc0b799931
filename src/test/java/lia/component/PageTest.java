/*
 * Checks lia's page containers: PageViewer turned by a ButtonTab or by index, and PageLayout
 * turned by index with a fade. NamedPage writes its name into its inflated TextView on init and
 * logs "bind" or "unbind" with its name into a shared list. Tests can therefore read which page
 * shows and the order in which pages were bound and unbound.
 */
package lia.component;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import lia.page.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static lia.component.Widgets.attrs;
import static lia.component.Widgets.show;
import static lia.component.Widgets.start;
import static lia.component.Widgets.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PageViewer and PageLayout: pages added with their layout, turned by index or by their tab, bound as they show. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

	private static class NamedPage extends Page {
		final String name;
		final List<String> events;

		NamedPage(String name, List<String> events) {
			this.name = name;
			this.events = events;
		}

		@Override
		public void onInit(View view) {
			((TextView) view).setText(name);
		}

		@Override
		public void onBind(Object param) {
			// The bind parameter is ignored, so the log shows only which page was bound and in
			// what order.
			events.add("bind " + name);
		}

		@Override
		public void onUnbind(Object param) {
			events.add("unbind " + name);
		}
	}

	@Test
	public void pageViewerTurnsWithItsTab() {
		Activity activity = start();
		List<String> events = new ArrayList<>();
		PageViewer viewer = new PageViewer(activity, attrs());
		ButtonTab tab = new ButtonTab(activity);
		TextButton[] buttons = new TextButton[3];
		for (int i = 0; i < 3; i++) {
			viewer.addPage(new NamedPage("p" + i, events), R.layout.list_dropdown, MATCH, MATCH);
			// Button i is added to the tab in the same step as page i, so tab index and page index
			// line up.
			tab.addView(buttons[i] = new TextButton(activity, null));
		}
		// Linking the tab to the viewer lets a tap on button i turn to page i. As later assertions
		// show, it also lets setIndex move the tab.
		viewer.setTab(tab);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		// The tab sits 40 high above the 200-high viewer, so taps on its buttons reach them once
		// shown.
		screen.addView(tab, MATCH, 40);
		screen.addView(viewer, MATCH, 200);
		show(activity, screen, MATCH, MATCH);

		tap(buttons[2]);
		assertEquals(2, viewer.getIndex());
		assertEquals("p2", ((TextView) viewer.getPageView()).getText().toString());
		assertEquals("bind p2", events.get(events.size() - 1));

		// Index 1 is valid. Index 3 is past the three pages, so setIndex(3) returns false and
		// leaves the tab and button states at page 1.
		assertTrue(viewer.setIndex(1));
		assertFalse(viewer.setIndex(3));
		assertEquals(1, tab.getIndex());
		assertTrue(buttons[1].isClicked());
		assertFalse(buttons[2].isClicked());
		assertSame(viewer.getPageAt(1), viewer.getPage());
	}

	@Test
	public void pageLayoutFadesToTheNewPage() {
		Activity activity = start();
		List<String> events = new ArrayList<>();
		PageLayout layout = new PageLayout(activity, attrs(R.attr.animationType, "fade", R.attr.duration, "300"));
		layout.addPage(new NamedPage("p0", events), R.layout.list_dropdown, MATCH, MATCH);
		layout.addPage(new NamedPage("p1", events), R.layout.list_dropdown, MATCH, ViewGroup.LayoutParams.WRAP_CONTENT);
		List<String> changes = new ArrayList<>();
		// The listener gets the old index, the new index and the parameter passed to setIndex.
		layout.setOnChagneListener((oldIndex, newIndex, param) -> changes.add(oldIndex + ">" + newIndex + " " + param));
		show(activity, layout, MATCH, MATCH);
		assertEquals(2, layout.getPageCount());
		// The second page keeps the WRAP_CONTENT height given to addPage.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getPageViewAt(1).getLayoutParams().height);

		// The first setIndex starts from no page, so the listener sees -1 and a null parameter.
		assertTrue(layout.setIndex(0));
		assertTrue(layout.setIndex(1, "next"));
		View old = layout.getPageViewAt(0);
		// Right after the switch the old page stays visible while its 300 ms AlphaAnimation runs.
		// After 400 ms of looper time it must be GONE.
		assertEquals(View.VISIBLE, old.getVisibility());
		assertTrue(old.getAnimation() instanceof AlphaAnimation);
		assertEquals(300, old.getAnimation().getDuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, old.getVisibility());
		assertEquals(View.VISIBLE, layout.getPageView().getVisibility());
		assertEquals("p1", ((TextView) layout.getPageView()).getText().toString());
		// Index 2 is past the two pages. It returns false and adds no change or bind event.
		assertFalse(layout.setIndex(2));

		assertEquals(Arrays.asList("-1>0 null", "0>1 next"), changes);
		assertEquals(Arrays.asList("bind p0", "unbind p0", "bind p1"), events);
	}
}
