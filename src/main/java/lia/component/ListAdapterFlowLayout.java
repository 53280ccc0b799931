/*
 * Lays out one child view per item of a ListAdapter in a FlowLayout, keeping child i in step with
 * item i. set creates the adapter and must come before any listener setter or list change; while
 * the adapter is null, these do nothing or return false or -1. Each mutating call has a
 * WithoutUpdating form that changes the adapter and adds or removes the matching child. The plain
 * form then calls update, which corrects the child count and passes every child back to the
 * adapter.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kr.co.altador.R;

import lia.list.ListAdapter;
import lia.list.ListAdapterComponent;

public class ListAdapterFlowLayout extends FlowLayout implements ListAdapterComponent {
	
	ListAdapter listAdapter = null;
	/**
	 * Layout size given to every child. It defaults to wrap_content and can be set from the
	 * list_width and list_height attributes, which accept dimensions or match_parent/wrap_content.
	 */
	int listWidth = LayoutParams.WRAP_CONTENT, listHeight = LayoutParams.WRAP_CONTENT;
	
	public ListAdapterFlowLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public ListAdapterFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int width = listWidth, height = listHeight;
		if(attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common);
			width = ta.getLayoutDimension(R.styleable.common_list_width, width);
			height = ta.getLayoutDimension(R.styleable.common_list_height, height);
			ta.recycle();
		}
		listWidth = width;
		listHeight = height;
	}
	@Override
	public void addView(View child) {
		// Every child added this way gets the list size, whatever params it had before.
		super.addView(child, new ViewGroup.LayoutParams(listWidth, listHeight));
	}
	@Override
	public void addView(View child, int index) {
		super.addView(child, index, new ViewGroup.LayoutParams(listWidth, listHeight));
	}

/* ListAdapterComponent */
	
	private void setAdapter(ListAdapter adapter) {
		this.listAdapter = adapter;
	}
	@Override
	public void set(int listItemLayoutResId) {
		setAdapter(new ListAdapter(super.getContext(), listItemLayoutResId));
	}
	@Override
	public void set(int listItemLayoutResId, List<Object> list) {
		setAdapter(new ListAdapter(super.getContext(), listItemLayoutResId, list));
	}

	@Override
	public void setOnItemPrepareListener(OnItemPrepareListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemPrepareListener(listener);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemClickListener(listener);
	}

	@Override
	public void setOnItemStateChangedListener(
			OnItemStateChangedListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemStateChangedListener(listener);
	}

	@Override
	public int getCount() {
		// -1 rather than 0 signals that no adapter has been set.
		if(listAdapter == null) return -1;
		return listAdapter.getCount();
	}

	@Override
	public boolean clearWithoutUpdating() {
		if(listAdapter == null) return false;
		listAdapter.clear();
		super.removeAllViews();
		return true;
	}
	@Override
	public boolean clear() {
		boolean ret = clearWithoutUpdating();
		if(ret)
			update();
		return ret;
	}

	@Override
	public boolean addWithoutUpdating(Object item) {
		if(listAdapter == null) return false;
		listAdapter.add(item);
		// getCount()-1 is the position of the item just appended; for example, a fourth item is
		// built from position 3.
		addView(listAdapter.getViewAt(getCount()-1, null));
		return true;
	}
	@Override
	public boolean add(Object item) {
		boolean ret = addWithoutUpdating(item);
		if(ret)
			update();
		return ret;
	}
	@Override
	public boolean addWithoutUpdating(int position, Object item) {
		if(listAdapter == null) return false;
		listAdapter.add(position, item);
		addView(listAdapter.getViewAt(position, null), position);
		return true;
	}
	@Override
	public boolean add(int position, Object item) {
		boolean ret = addWithoutUpdating(position, item);
		if(ret)
			update();
		return ret;
	}
	@Override
	public boolean setListWithoutUpdating(List<Object> list) {
		if(listAdapter == null) return false;
		listAdapter.setList(list);
		// Replacing the whole list can change its size, so children are added or trimmed here even
		// without update.
		updateLayout();
		return true;
	}
	@Override
	public boolean setList(List<Object> list) {
		boolean ret = setListWithoutUpdating(list);
		if(ret)
			update();
		return ret;
	}
	@Override
	public boolean removeWithoutUpdating(int position) {
		if(listAdapter == null) return false;
		// Out-of-range positions return false, leave both the adapter and the children untouched,
		// and make remove skip update.
		if((position >= 0) && (position < listAdapter.getCount())) {
			listAdapter.remove(position);
			super.removeViewAt(position);
			return true;
		} else {
			return false;
		}
	}
	@Override
	public boolean remove(int position) {
		boolean ret = removeWithoutUpdating(position);
		if(ret)
			update();
		return ret;
	}
	@Override
	public Object getItemAt(int position) {
		if(listAdapter == null) return null;
		return listAdapter.getItem(position);
	}
	@Override
	public void update() {
		if(listAdapter == null) return;
		updateLayout();
		int size = listAdapter.getCount();
		for(int i=0; i<size; i++) {
			// Each existing child is handed to the adapter at its own position, instead of a new
			// view being built.
			View prev = getViewAt(i);
			listAdapter.setViewAt(i, prev);
		}
	}
	
	private void updateLayout() {
		// For example, 3 children and 5 items adds views for positions 3 and 4, while 5 children
		// and 3 items removes the 2 children from index 3.
		int viewCount = super.getChildCount(), listSize = getCount();
		if(viewCount < listSize) {
			for(;viewCount < listSize;viewCount++)
				addView(listAdapter.getViewAt(viewCount, null));
		} else if(viewCount != listSize) {
			super.removeViews(listSize, viewCount-listSize);
		}
	}
	public View getViewAt(int positon) {
		// Returns null for positions outside the current children.
		if ((positon < 0) || (positon >= getChildCount())) return null;
		return super.getChildAt(positon);
	}
	@Override
	public void setOnItemGetListener(OnItemGetListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemGetListener(listener);
	}
	@Override
	public void setOnCountListener(OnCountListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnCountListener(listener);
	}
	
}
