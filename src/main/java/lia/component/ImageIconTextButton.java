/*
 * Adds an icon image in front of the text of an ImageTextButton, with a spacing gap between them.
 * init builds a non-clickable ImageButton and takes its gap and its normal and clicked image
 * resources from layout attributes when present. It then inserts the icon as the first child of
 * the inherited linear layout and applies the gap. setGap puts the gap on the icon's right margin
 * in horizontal orientation and on its bottom margin otherwise, so setOrientation reapplies it
 * after each change, and setClickedWithoutFlag mirrors the pressed state onto the icon.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kr.co.altador.R;

import lia.util.DimenUtils;
import lia.util.LayoutParamsUtils;

public class ImageIconTextButton extends ImageTextButton {
	private static final int DEFAULT_GAP_DP = 2;
	
	private int gap;
	private ImageButton icon;
	
	public ImageIconTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public ImageIconTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * When doInit is false, null is passed so layout attributes are ignored and the icon gets no
	 * image resources and the default gap.
	 */
	public ImageIconTextButton(Context context, boolean doInit, AttributeSet attrs) {
		super(context, doInit, attrs);
		init(context, doInit ? attrs : null);
	}
	
	public ImageIconTextButton(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// The default gap is 2dp converted to pixels and is kept unless the gap attribute
		// overrides it.
		int newGap = (int)DimenUtils.convertDIPtoPX(context, DEFAULT_GAP_DP);
		
		icon = new ImageButton(context);
		icon.setClickable(false);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			
			newGap = a.getDimensionPixelOffset(R.styleable.common_gap, newGap);
			icon.setDefaultResId(a.getResourceId(R.styleable.common_icon_src, 0));
			icon.setClickedResId(a.getResourceId(R.styleable.common_icon_srcClicked, 0));
			
			a.recycle();
		}
		
		super.getLinearLayout().addView(icon, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		setGap(newGap);
	}
	
	public void setGap(int gap) {
		if (super.getOrientation() == ImageTextButton.ORIENTATION_HORIZONTAL) {
			LayoutParamsUtils.setLinearLayoutMarginRight(icon, gap);
			LayoutParamsUtils.setLinearLayoutMarginBottom(icon, 0);
		} else {
			LayoutParamsUtils.setLinearLayoutMarginRight(icon, 0);
			LayoutParamsUtils.setLinearLayoutMarginBottom(icon, gap);
		}
		
		this.gap = gap;
	}
	
	public int getGap() {
		return gap;
	}
	
	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
		// icon is null until init has run, and the guard skips the margin work in that case.
		if (icon != null) setGap(gap);
	}
	
	@Override
	public boolean setClickedWithoutFlag(boolean clicked) {
		icon.setClicked(clicked);
		return super.setClickedWithoutFlag(clicked);
	}

}
