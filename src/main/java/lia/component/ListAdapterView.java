/*
 * A ListView that owns one ListAdapter, built from a list item layout resource, and passes list
 * edits and item listeners through to it. Each edit comes in two forms: the "WithoutUpdating" form
 * changes the adapter's data and returns false when no adapter exists yet, and the plain form
 * calls it and, only on success, calls update so the adapter notifies the view. The set methods
 * must therefore run before any edit or item listener setter has an effect. The view registers
 * itself as its own scroll listener, turning scroll callbacks into start, end and state events and
 * keeping the last scroll state.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import kr.co.altador.R;

import lia.list.ListAdapter;
import lia.list.ListAdapterComponent;

public class ListAdapterView extends ListView implements AbsListView.OnScrollListener, ListAdapterComponent {
		
	/**
	 * Read by init only when no cacheColorHint attribute is given; because it is read during
	 * construction, changing it affects only views created afterwards.
	 */
	public static int CACHE_COLOR_HINT_DEFAULT = Color.TRANSPARENT;
	
	private ListAdapter listAdapter = null;
	
	private OnScrollEndListener onScrollEndListener = null;
	
	private OnScrollStartListener onScrollStartListener = null;
	
	private OnScrollStateChangedListener onScrollStateChangedListener = null;
	
	/**
	 * Last state delivered to onScrollStateChanged; it stays idle until the first state change
	 * arrives.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	
	public ListAdapterView (final Context context) {
		super(context);
		init(context, null);
	}
	
	public ListAdapterView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ListAdapterView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Reads cacheColorHint from the common styleable only when attributes were supplied, recycling
	 * the TypedArray before applying the colour; the start, end and state scroll listeners depend
	 * on the self-registration at the end.
	 */
	private void init (final Context context, final AttributeSet attrs) {
		int cacheColorHint = CACHE_COLOR_HINT_DEFAULT;
		if(attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
			cacheColorHint = typedArray.getColor(R.styleable.common_cacheColorHint, CACHE_COLOR_HINT_DEFAULT);
			typedArray.recycle();
		}
		super.setCacheColorHint(cacheColorHint);
		
		super.setOnScrollListener(this);
	}

	/**
	 * Keeps the reference so edits can reach the adapter; each set call builds a new adapter, and
	 * item listeners given earlier were stored on the old one, so they must be set again.
	 */
	private void setAdapter (final ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		super.setAdapter(this.listAdapter);
	}
	
	@Override
	public void set (final int listItemResId) {
		setAdapter(new ListAdapter(super.getContext(), listItemResId));
	}

	@Override
	public void set (final int listItemResId, final List<Object> list) {
		setAdapter(new ListAdapter(super.getContext(), listItemResId, list));
	}
	
	@Override
	public boolean setListWithoutUpdating (final List<Object> list) {
		if(this.listAdapter == null) {
			return false;
		}
		this.listAdapter.setList(list);
		return true;
	}
	@Override
	public boolean setList (final List<Object> list) {
		final boolean result = setListWithoutUpdating(list);
		if(result == true) {
			update();
		}
		return result;
	}
	
	@Override
	public boolean addWithoutUpdating (Object object) {
		if(this.listAdapter == null) {
			return false;
		}
		this.listAdapter.add(object);
		return true;
	}
	
	@Override
	public boolean add (Object object) {
		final boolean result = addWithoutUpdating(object);
		if(result == true) {
			update();
		}
		return result;
	}
	
	@Override
	public boolean addWithoutUpdating(int position, Object object) {
		if(this.listAdapter == null) {
			return false;
		}
		this.listAdapter.add(position, object);
		return true;
	}
	
	@Override
	public boolean add(int position, Object object) {
		final boolean result = addWithoutUpdating(position, object);
		if(result == true) {
			update();
		}
		return result;
	}
	
	@Override
	public boolean removeWithoutUpdating (int position) {
		if(this.listAdapter == null) {
			return false;
		}
		if(position < 0 || position >= this.listAdapter.getCount()) {
			return false;
		}
		this.listAdapter.remove(position);
		return true;
	}
	
	@Override
	public boolean remove(int position) {
		final boolean result = removeWithoutUpdating(position);
		if(result == true) {
			update();
		}
		return result;
	}
	
	@Override
	public Object getItemAt (int position) {
		if(this.listAdapter == null) {
			return null;
		}
		return this.listAdapter.getItem(position);
	}
	
	@Override
	public void setOnItemPrepareListener (final OnItemPrepareListener listener) {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.setOnItemPrepareListener(listener);
	}
	
	@Override
	public void setOnItemClickListener (final ListAdapterComponent.OnItemClickListener listener) {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.setOnItemClickListener(listener);
	}
	
	@Override
	public void setOnItemStateChangedListener (final OnItemStateChangedListener listener) {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.setOnItemStateChangedListener(listener);
	}
	
	public void setOnScrollEndListener (final OnScrollEndListener listener) {
		this.onScrollEndListener = listener;
	}
	
	public void setOnScrollStartListener (final OnScrollStartListener listener) {
		this.onScrollStartListener = listener;
	}
	
	public void setOnScrollStateChangedListener (final OnScrollStateChangedListener listener) {
		this.onScrollStateChangedListener = listener;
	}
	
	@Override
	public boolean clearWithoutUpdating () {
		if(this.listAdapter == null) {
			return false;
		}
		this.listAdapter.clear();
		return true;
	}
	
	@Override
	public boolean clear () {
		final boolean result = clearWithoutUpdating();
		if(result == true) {
			update();
		}
		return result;
	}
	
	@Override
	public int getCount () {
		if(this.listAdapter == null) {
			return -1;
		}
		return this.listAdapter.getCount();
	}
	
	@Override
	public void update () {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(totalItemCount == 0) {
			return;
		}
		if (firstVisibleItem == 0) {
			if(this.onScrollStartListener != null) {
				this.onScrollStartListener.onScrollStart();
			}
		}
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
			if(this.onScrollEndListener != null) {
				this.onScrollEndListener.onScrollEnd();
			}
		}
	}

	@Override
	public void onScrollStateChanged (AbsListView view, int scrollState) {
		// Stored before the listener runs, so getScrollState called inside the listener already
		// returns the new state.
		this.scrollState = scrollState;
		
		if(this.onScrollStateChangedListener != null) {
			this.onScrollStateChangedListener.onScrollStateChanged(scrollState);
		}
	}
	
	@Override
	public void setOnItemGetListener (final OnItemGetListener listener) {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.setOnItemGetListener(listener);
	}
	
	@Override
	public void setOnCountListener (final OnCountListener listener) {
		if(this.listAdapter == null) {
			return;
		}
		this.listAdapter.setOnCountListener(listener);
	}
	
	public int getScrollState () {
		return this.scrollState;
	}
}
