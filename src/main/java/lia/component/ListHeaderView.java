/*
 * A ListView that keeps a reference to the header view it was given and attaches it through the
 * list's own header mechanism. It then installs a private adapter that reports no items, so the
 * list has no data rows besides the header. The layout-resource overload inflates the layout and
 * forwards the result to the View overload.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import lia.util.LayoutUtils;

public class ListHeaderView extends ListView {

	View headerView = null;
	
	public ListHeaderView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ListHeaderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ListHeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init (final Context context, final AttributeSet attrs) {
		
	}
	
	public void setHeaderView (final int headerResId) {
		setHeaderView(LayoutUtils.inflateLayout(headerResId));
	}
	
	/**
	 * Each call adds one more header to the list, while the field keeps only the latest one. The
	 * header is added before the adapter is set because older ListView versions reject
	 * addHeaderView after setAdapter.
	 */
	public void setHeaderView (final View headerView) {
		this.headerView = headerView;
		super.addHeaderView(headerView);
		
		super.setAdapter(new ListHeaderViewAdapter());
	}
	
	public View getHeaderView () {
		return this.headerView;
	}
	
	/**
	 * Reports a count of zero, so the list holds no data rows of its own beyond the header.
	 */
	private class ListHeaderViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
	}
}
