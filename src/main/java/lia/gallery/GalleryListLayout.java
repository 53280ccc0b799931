/*
 * Stacks gallery items in one vertical column, inflating each item's layout resource and keeping a
 * running total of item heights, which the column balancer reads through getLength. request
 * compares each item's view bounds with the viewport and a one-viewport buffer around it to decide
 * which items appear or disappear. clear notifies every item, then drops the items and their
 * views.
 */
package lia.gallery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lia.util.LayoutParamsUtils;
import lia.util.LayoutUtils;

public class GalleryListLayout extends LinearLayout implements GalleryLayoutComponent {
	/**
	 * Sum of the items' own getHeight values; spacer views are not counted. clear resets it to 0.
	 */
	public int length;
	private List<GalleryItem> list;
	private int padding;
	public GalleryListLayout(Context context, int padding) {
		super(context);
		init(context, padding);
	}
	
	private void init(Context context, int padding) {
		super.setOrientation(LinearLayout.VERTICAL);
		this.length = 0;
		this.padding = padding;
		list = new ArrayList<GalleryItem>();
	}
	
	@Override
	public void add(GalleryItem galleryItem) {
		// A spacer of padding height goes before every item, including the first, so the column
		// starts with a gap.
		if (padding > 0) {
			super.addView(new View(super.getContext()), LayoutParamsUtils.FILL_PARENT, padding);
		}
		View v = LayoutUtils.inflateLayout(super.getContext(), galleryItem.getLayoutResId());
		super.addView(v, LayoutParamsUtils.FILL_PARENT, LayoutParamsUtils.WRAP_CONTENT);
		// The view is attached to the item before onInit, so the item can reach its view during
		// setup.
		galleryItem.setView(v);
		galleryItem.onInit(v);
		length += galleryItem.getHeight();
		list.add(galleryItem);
	}
	
	public int getLength() {
		return length;
	}
	
	public GalleryItem get(int index) {
		return list.get(index);
	}
	
	public int size() {
		return list.size();
	}
	
	@Override
	public void clear() {
		this.length = 0;
		int size = size();
		for(int i = 0; i < size; i++) {
			GalleryItem galleryItem = get(i);
			galleryItem.onClear();	
		}
		list.clear();
		removeAllViews();
	}

	@Override
	public void request(int top, int bottom) {
		int range = bottom - top;
		// Widens the window by one viewport height on each side, clamped to the layout; e.g. top
		// 1000, bottom 1500 gives 500 to 2000.
		int minPosition = Math.max(0, top - range);
		int maxPosition = Math.min(super.getHeight(), bottom + range);
		int size = size();
		for(int i = 0; i < size; i++) {
			GalleryItem galleryItem = get(i);
			View view = galleryItem.getView();
			int startPosition = view.getTop();
			int endPosition = view.getTop() + view.getHeight();
			// Items wholly outside the widened window disappear. Items touching the visible range
			// appear; items only in the buffer get neither call and keep their state.
			if ((endPosition > minPosition && startPosition < maxPosition) == false) {
				galleryItem.onDisappear();
				continue;
			}
			if (endPosition >= top && startPosition <= bottom) {
				galleryItem.onAppear();
			}
		}
	}
}
