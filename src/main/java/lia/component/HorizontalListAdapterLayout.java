/*
 * Horizontal BaseListAdapterLayout that gives each child added through the one- or two-argument
 * addView the same LayoutParams, built from listWidth and listHeight. These default to
 * wrap-content width and match-parent height and can be set through the list_width and list_height
 * attributes.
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
import lia.list.ListAdapterComponent;

public class HorizontalListAdapterLayout extends BaseListAdapterLayout implements ListAdapterComponent {
	int listWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	int listHeight = ViewGroup.LayoutParams.MATCH_PARENT;

	public HorizontalListAdapterLayout(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalListAdapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		super.setOrientation(LinearLayout.HORIZONTAL);

		int newListWidth = listWidth;
		int newListHeight = listHeight;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			// getLayoutDimension accepts either a dimension or the match_parent/wrap_content
			// values, and keeps the current field value when the attribute is absent.
			newListWidth = a.getLayoutDimension(R.styleable.common_list_width, listWidth);
			newListHeight = a.getLayoutDimension(R.styleable.common_list_height, listHeight);
			a.recycle();
		}

		listWidth = newListWidth;
		listHeight = newListHeight;
	}

	@Override
	public void addView(View child) {
		// Any LayoutParams the child already had are replaced; the addView overloads that take
		// params are not overridden here.
		super.addView(child, new ViewGroup.LayoutParams(listWidth, listHeight));
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index, new ViewGroup.LayoutParams(listWidth, listHeight));
	}
}
