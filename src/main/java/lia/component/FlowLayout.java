/*
 * Lays out visible children left to right, wrapping to a new row when the next child would pass
 * the available width. onMeasure measures each child, groups the children into RowSize records and
 * stores them in currentRows. onLayout then walks the same children in the same order and uses
 * those stored row heights to move down, so a measure pass must run before layout. Spacing comes
 * from the horizontalSpacing and verticalSpacing attributes, or defaults to 8 pixels.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kr.co.altador.R;

public class FlowLayout extends ViewGroup {
	public static final int DEFAULT_HORIZONTAL_SPACING = 8;
	public static final int DEFAULT_VERTICAL_SPACING = 8;
	
	private int horizontalSpacing = DEFAULT_HORIZONTAL_SPACING;
	private int verticalSpacing = DEFAULT_VERTICAL_SPACING;
	/**
	 * Empty until the first onMeasure, which always stores at least one row; onLayout calls next()
	 * on this list's iterator and so relies on that measure pass having run.
	 */
	private List<RowSize> currentRows = Collections.emptyList();
	
	public FlowLayout(Context context) {
		super(context);
		init(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
    	if (attrs != null) {
	    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			
			horizontalSpacing = a.getDimensionPixelOffset(R.styleable.common_horizontalSpacing, horizontalSpacing);
			verticalSpacing = a.getDimensionPixelOffset(R.styleable.common_verticalSpacing, verticalSpacing);
			
			a.recycle();
    	}
    }
	
	/**
	 * MATCH_PARENT gives the child exactly the content size, WRAP_CONTENT lets it take up to the
	 * content size (or any size when the parent is unspecified), and any other value is taken as a
	 * pixel size, e.g. a width of 120 becomes EXACTLY 120.
	 */
	private int createChildMeasureSpec(int layoutSpec, int contentSize, int parentMode) {
		int measureSpec;
		
		if (layoutSpec == LayoutParams.MATCH_PARENT) {
			measureSpec = MeasureSpec.makeMeasureSpec(contentSize, MeasureSpec.EXACTLY);
		} else if (layoutSpec == LayoutParams.WRAP_CONTENT) {
			measureSpec = MeasureSpec.makeMeasureSpec(contentSize, parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		} else {
			measureSpec = MeasureSpec.makeMeasureSpec(layoutSpec, MeasureSpec.EXACTLY);
		}

		return measureSpec;
	}
	
    /**
     * GONE children are dropped here for both measure and layout, so the two passes see the same
     * sequence and agree on the rows.
     */
    private List<View> getLayoutChildren() {
		final List<View> children = new ArrayList<View>();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			children.add(child);
		}
		
		return children;
	}
    
    protected int getHorizontalPadding() {
		return getPaddingLeft() + getPaddingRight();
	}

	protected int getVerticalPadding() {
		return getPaddingTop() + getPaddingBottom();
	}
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// Right edge of the content area; a child whose right side would pass it starts a new row.
    	int maxChildRight = getMeasuredWidth() - getPaddingRight();
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		Iterator<RowSize> rowSizeIterator = currentRows.iterator();
		RowSize rowSize = rowSizeIterator.next();
		
		for (View child : getLayoutChildren()) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			if (childLeft + width > maxChildRight) {
				childLeft = getPaddingLeft();
				// Moves down by the height of the row just finished plus verticalSpacing; the
				// iterator only advances while rows remain, so the last RowSize stays current.
				childTop += rowSize.getHeight() + verticalSpacing;
				if(rowSizeIterator.hasNext()) {
				    rowSize = rowSizeIterator.next();
				}
			}
			
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
			childLeft += width + horizontalSpacing;
		}
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// Space left for children once padding is removed.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();
		
		final List<RowSize> rows = new ArrayList<RowSize>();
		
		// A first row is always added, so with no children there is still one row of height 0 and
		// currentRows is never empty.
		RowSize currentRow = new RowSize(sizeWidth, widthMode);
		rows.add(currentRow);
		
		List<View> children = getLayoutChildren();
		for (View child : children) {
			LayoutParams layoutParams = child.getLayoutParams();
			int childWidthSpec = createChildMeasureSpec(layoutParams.width, sizeWidth, widthMode);
			int childHeightSpec = createChildMeasureSpec(layoutParams.height, sizeHeight, heightMode);
			
			child.measure(childWidthSpec, childHeightSpec);
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			// A child that would not fit after the current row's contents starts a new row before
			// its size is added.
			if (currentRow.wouldExceedMax(childWidth)) {
				currentRow = new RowSize(sizeWidth, widthMode);
				rows.add(currentRow);
			}
			
			currentRow.addChildDimensions(childWidth, childHeight);
		}
		
		int width = 0;
		int height = 0;
		// Height sums the rows with verticalSpacing only between them, e.g. rows of 40 and 30 with
		// spacing 8 give 78; width is the widest row.
		for (int i = 0; i < rows.size(); i++) {
			RowSize rowSize = rows.get(i);
			
			height += rowSize.getHeight();
			if (i < rows.size() - 1) {
				height += verticalSpacing;
			}
			width = Math.max(width, rowSize.getWidth());
		}
		
		// EXACTLY keeps the size the parent gave; any other mode reports content plus padding.
		int measuredWidth = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : getHorizontalPadding() + width;
		int measuredHeight = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightMeasureSpec) : getVerticalPadding() + height;
		setMeasuredDimension(measuredWidth, measuredHeight);
		
		// Kept read-only for onLayout, which reads the row heights in order.
		currentRows = Collections.unmodifiableList(rows);
	}
	
	/**
	 * Tracks one row's total width and the height of its tallest child, with the limit and mode it
	 * was created with.
	 */
	private final class RowSize {
		private final int maxWidth;
		private final int widthMode;

		private int width;
		private int height;

		public RowSize(int maxWidth, int widthMode) {
			this.maxWidth = maxWidth;
			this.widthMode = widthMode;
		}

		public void addChildDimensions(int childWidth, int childHeight) {
			width = getNewWidth(childWidth);
			height = Math.max(height, childHeight);
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}

		public boolean wouldExceedMax(int childWidth) {
			// In UNSPECIFIED mode no child ever exceeds the limit, so all children share one row.
			return widthMode != MeasureSpec.UNSPECIFIED && getNewWidth(childWidth) > maxWidth;
		}

		private int getNewWidth(int childWidth) {
			// Spacing goes only between children: a first child of 50 gives 50, and a second of 30
			// with spacing 8 gives 88.
			return (width != 0) ? width + horizontalSpacing + childWidth : childWidth;
		}
	}
}
