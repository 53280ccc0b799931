/*
 * Checks lia's adapter-backed list, grid, header list, row and flow layouts, plus FlowLayout, by
 * showing them at a fixed size and reading back child positions, row texts and recorded events.
 * Each adapter view uses the drop-down row layout. listen installs a prepare listener that writes
 * each item's text into its row and a click listener that logs "click <item>", so row text and
 * click order can be asserted. The list and the grid are scrolled with setSelection, then the main
 * looper is drained before the last visible child is tapped.
 */
package lia.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import lia.list.ListAdapterComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static lia.component.Widgets.attrs;
import static lia.component.Widgets.show;
import static lia.component.Widgets.start;
import static lia.component.Widgets.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The adapter lists and layouts over lia's ListAdapter, the list with a header, and FlowLayout's wrapping. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

	/**
	 * Items are "item 0" up to "item <count-1>", so an item's number matches its position; for
	 * example "item 29" is the last of 30.
	 */
	private static List<Object> items(int count) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			items.add("item " + i);
		}
		return items;
	}

	/** Rows show their item's text; clicks and scroll ends go to the returned list. */
	private static List<String> listen(ListAdapterComponent list) {
		List<String> events = new ArrayList<>();
		list.setOnItemPrepareListener((view, item, position) -> ((TextView) view).setText(item.toString()));
		// Clicks go into the same list the caller uses for scroll events, so tests can check the
		// order of "end" and the click.
		list.setOnItemClickListener((view, item, position) -> events.add("click " + item));
		return events;
	}

	@Test
	public void listAdapterViewScrollsToTheEnd() {
		Activity activity = start();
		ListAdapterView list = new ListAdapterView(activity, attrs(R.attr.cacheColorHint, "#ff00ff00"));
		list.set(R.layout.list_dropdown, items(30));
		List<String> events = listen(list);
		list.setOnScrollStartListener(() -> events.add("start"));
		list.setOnScrollEndListener(() -> events.add("end"));
		// At 100 high only the first of 30 rows fit. Showing the list fires the start listener,
		// but the end listener must not fire yet.
		show(activity, list, 200, 100);
		assertEquals(0xff00ff00, list.getCacheColorHint());
		assertEquals("item 0", ((TextView) list.getChildAt(0)).getText().toString());
		assertTrue(events.contains("start") && !events.contains("end"));

		// Jumping to the last item and draining the looper lays out the final rows, so the last
		// child is item 29 and the end listener fires.
		list.setSelection(29);
		ShadowLooper.idleMainLooper();
		tap(list.getChildAt(list.getChildCount() - 1));
		// Only the events from the first "end" onward are compared, so "start" and anything else
		// before it do not matter.
		assertEquals(Arrays.asList("end", "click item 29"), events.subList(events.indexOf("end"), events.size()));
	}

	@Test
	public void gridAndHeaderListsShowTheirContent() {
		Activity activity = start();
		ListAdapterGridView grid = new ListAdapterGridView(activity, attrs());
		// Two columns in a 200-wide grid are 100 wide each, so item 1 sits at left 100.
		grid.setNumColumns(2);
		grid.set(R.layout.list_dropdown, items(20));
		List<String> events = listen(grid);
		grid.setOnScrollEndListener(() -> events.add("end"));
		show(activity, grid, 200, 100);
		assertEquals("item 1", ((TextView) grid.getChildAt(1)).getText().toString());
		assertEquals(100, grid.getChildAt(1).getLeft());
		// No click or end event may have been logged before the grid is scrolled.
		assertTrue(events.isEmpty());
		grid.setSelection(19);
		ShadowLooper.idleMainLooper();
		tap(grid.getChildAt(grid.getChildCount() - 1));
		assertEquals(Arrays.asList("end", "click item 19"), events.subList(events.indexOf("end"), events.size()));

		ListHeaderView header = new ListHeaderView(activity, attrs());
		header.setHeaderView(R.layout.list_dropdown);
		show(activity, header, 200, 100);
		// The header inflated from the layout must be the list's first child.
		assertSame(header.getHeaderView(), header.getChildAt(0));
	}

	@Test
	public void adapterLayoutsPlaceTheirRowsFromAttributes() {
		Activity activity = start();
		// Each row is 50 wide and fills the height, so in a 300 by 60 layout the third row sits at
		// left 2 × 50 = 100 and is 60 high.
		HorizontalListAdapterLayout row = new HorizontalListAdapterLayout(activity, attrs(R.attr.list_width, "50px", R.attr.list_height, "match_parent"));
		row.set(R.layout.list_dropdown);
		List<String> events = listen(row);
		row.setList(items(3));
		show(activity, row, 300, 60);
		assertEquals(3, row.getChildCount());
		assertEquals(100, row.getChildAt(2).getLeft());
		assertEquals(60, row.getChildAt(2).getHeight());
		tap(row.getChildAt(2));

		ListAdapterFlowLayout flow = new ListAdapterFlowLayout(activity, attrs(R.attr.list_width, "80px", R.attr.horizontalSpacing, "10px", R.attr.verticalSpacing, "5px"));
		flow.set(R.layout.list_dropdown, new ArrayList<>());
		// events gains nothing here: listen returns a new empty list that receives any flow
		// clicks. events therefore keeps only the row's "click item 2".
		events.addAll(listen(flow));
		flow.add("a");
		flow.add("b");
		flow.add("c");
		show(activity, flow, 200, MATCH);
		View last = flow.getChildAt(2);
		assertEquals("c", ((TextView) last).getText().toString());
		// Each item is 80 wide with 10 between them, so "b" starts at 80 + 10 = 90. "c" would end
		// at 90 + 80 + 10 + 80 = 260, past 200, so it wraps to left 0, one row height plus 5 down.
		assertEquals(90, flow.getChildAt(1).getLeft());
		assertEquals(0, last.getLeft());
		assertEquals(flow.getChildAt(0).getHeight() + 5, last.getTop());
		assertEquals(Arrays.asList("click item 2"), events);
	}

	@Test
	public void flowLayoutWrapsToANewLine() {
		Activity activity = start();
		// Three 40 by 20 children in a 100-wide flow. Child 1 starts at 40 + 10 = 50. Child 2
		// would end at 140, so it wraps to top 20 + 5 = 25. The wrapped height is 25 + 20 = 45.
		FlowLayout flow = new FlowLayout(activity, attrs(R.attr.horizontalSpacing, "10px", R.attr.verticalSpacing, "5px"));
		for (int i = 0; i < 3; i++) {
			flow.addView(new View(activity), new ViewGroup.LayoutParams(40, 20));
		}
		show(activity, flow, 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		assertEquals(50, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(1).getTop());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(25, flow.getChildAt(2).getTop());
		assertEquals(45, flow.getMeasuredHeight());
	}
}
