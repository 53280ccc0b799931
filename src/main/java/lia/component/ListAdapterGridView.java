/*
 * Binds a ListAdapter to a GridView and reports when scrolling reaches the end. The adapter is
 * handed to the GridView itself, so the grid builds its own item views, and the WithoutUpdating
 * methods only change adapter data. update just calls notifyDataSetChanged so the grid redraws.
 * set must run before any listener setter or list change; while no adapter exists, these do
 * nothing or return false or -1.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.List;

import lia.list.ListAdapter;
import lia.list.ListAdapterComponent;

public class ListAdapterGridView extends GridView implements AbsListView.OnScrollListener, ListAdapterComponent {

	ListAdapter listAdapter = null;
	OnScrollEndListener onScrollEndListener = null; 
	
	public ListAdapterGridView(Context context) {
		super(context);
		init(context, null);
	}

	public ListAdapterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ListAdapterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// The grid listens to its own scrolling. Calling setOnScrollListener elsewhere would
		// replace this listener and stop the scroll-end callbacks.
		super.setOnScrollListener(this);
		
	}
	
/* ListAdapterComponent */

	private void setAdapter(ListAdapter adapter) {
		listAdapter = adapter;
		// Kept in the field for the data methods, and given to the GridView so that it renders the
		// items.
		super.setAdapter(adapter);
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
	public boolean setListWithoutUpdating(List<Object> list) {
		if(listAdapter == null) return false;
		listAdapter.setList(list);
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
	public boolean addWithoutUpdating(Object item) {
		if(listAdapter == null) return false;
		listAdapter.add(item);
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
	public boolean removeWithoutUpdating(int position) {
		if(listAdapter == null) return false;
		// Out-of-range positions return false, so remove skips update.
		if((position >= 0) && (position < listAdapter.getCount())) {
			listAdapter.remove(position);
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
	public void setOnItemPrepareListener(OnItemPrepareListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemPrepareListener(listener);
	}
	@Override
	public void setOnItemClickListener(ListAdapterComponent.OnItemClickListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemClickListener(listener);
	}
	@Override
	public void setOnItemStateChangedListener(
			OnItemStateChangedListener listener) {
		if(listAdapter == null) return;
		listAdapter.setOnItemStateChangedListener(listener);
	}
	
	/**
	 * This can be set at any time, even before set, unlike the adapter listeners.
	 */
	public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
		this.onScrollEndListener = onScrollEndListener;
	}
	

	@Override
	public boolean clearWithoutUpdating() {
		if(listAdapter == null) return false;
		listAdapter.clear();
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
	public int getCount() {
		if(listAdapter == null) return -1;
		return listAdapter.getCount();
	}
	
	@Override
	public void update() {
		if (listAdapter == null) return;
		// The grid rereads the adapter to refresh its cells; no child views are added or removed
		// by hand here.
		listAdapter.notifyDataSetChanged();
	}
	
	// Scroll Listener
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Without this check an empty grid would fire the listener, since 0 + 0 >= 0.
		if (totalItemCount == 0) return;
		// For example, first 8, visible 4 and total 12 gives 12 >= 12, so the listener fires. This
		// runs on every scroll callback while the end is visible, so the listener can be called
		// many times.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (onScrollEndListener != null)
				onScrollEndListener.onScrollEnd();
		}
	}
	/**
	 * The scroll state is not needed; only the item positions decide whether the end is reached.
	 */
	@Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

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
