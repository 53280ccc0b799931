/*
 * A vertical list layout whose children all get one shared width and height. These come from the
 * list_width and list_height attributes, with defaults of match_parent and wrap_content.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.co.altador.R;

import lia.list.BaseListAdapterLayout;
import lia.list.ListAdapter;
import lia.list.ListAdapterComponent;

public class ListAdapterLayout extends BaseListAdapterLayout implements ListAdapterComponent {
	
	ListAdapter listAdapter = null;
	private int listWidth = LayoutParams.MATCH_PARENT, listHeight = LayoutParams.WRAP_CONTENT;
	
	public ListAdapterLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public ListAdapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		super.setOrientation(LinearLayout.VERTICAL);
		// Height goes through getListHeight and setListHeight, so a subclass override of them runs
		// here during construction, before the subclass's own fields are initialized.
		int width = listWidth,
			height = getListHeight();
		if(attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common);
			width = ta.getLayoutDimension(R.styleable.common_list_width, width);
			height = ta.getLayoutDimension(R.styleable.common_list_height, height);
			ta.recycle();
		}
		listWidth = width;
		setListHeight(height);
	}
	
	@Override
	public void addView(View child) {
		// Each child added this way gets the list size regardless of the params it carried; by
		// default that is match_parent wide and wrap_content tall.
		super.addView(child, new ViewGroup.LayoutParams(listWidth, getListHeight()));
	}
	@Override
	public void addView(View child, int index) {
		super.addView(child, index, new ViewGroup.LayoutParams(listWidth, getListHeight()));
	}
	
	public int getListHeight() {
		return listHeight;
	}
	protected void setListHeight(int listHeight) {
		this.listHeight = listHeight;
	}

	public int getListWidth() {
		return listWidth;
	}
	protected void setListWidth(int listWidth) {
		this.listWidth = listWidth;
	}
	
}
