/*
 * Builds a compound button that stacks an ImageButton background under a LinearLayout holding a
 * TextButton label. The single init step reads padding, gravity and orientation from XML
 * attributes, adds both layers, then lays out the inner layout. Pressed state reaches the two
 * non-clickable children only through setClickedWithoutFlag.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.altador.R;

import lia.util.DimenUtils;
import lia.util.LayoutParamsUtils;

public class ImageTextButton extends BaseButton {
	private static final int DEFAULT_PADDING_DP = 0;
	private static int DEFAULT_GRAVITY = Gravity.CENTER;
	
	public static int ORIENTATION_VERITCAL = LinearLayout.VERTICAL, ORIENTATION_HORIZONTAL = LinearLayout.HORIZONTAL;
	
	
	ImageButton back;
	LinearLayout linearLayout;
	TextButton text;
	
	public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * When init is false, attrs go to init as null, so neither this class nor its children apply
	 * XML attributes.
	 */
	public ImageTextButton(Context context, boolean init, AttributeSet attrs) {
		super(context, init, attrs);
		init(context, init ? attrs : null);
	}

	public ImageTextButton(Context context) {
		super(context);
		init(context, null);
	}
	
	protected LinearLayout getLinearLayout() {
		return linearLayout;
	}
	
	private void init(Context context, AttributeSet attrs) {
		int defaultPadding = (int) DimenUtils.convertDIPtoPX(context, DEFAULT_PADDING_DP),
			paddingLeft = defaultPadding,
			paddingRight = defaultPadding,
			paddingTop = defaultPadding,
			paddingBottom = defaultPadding,
			gravity = DEFAULT_GRAVITY,
			orientation = ORIENTATION_HORIZONTAL;
		if (attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common);
			// The general padding becomes the fallback for each side; for example, padding 8px
			// with paddingLeft 2px gives left 2 and the other sides 8.
			defaultPadding = ta.getDimensionPixelOffset(R.styleable.common_padding, defaultPadding);
			paddingLeft = ta.getDimensionPixelOffset(R.styleable.common_paddingLeft, defaultPadding);
			paddingRight = ta.getDimensionPixelOffset(R.styleable.common_paddingRight, defaultPadding);
			paddingTop = ta.getDimensionPixelOffset(R.styleable.common_paddingTop, defaultPadding);
			paddingBottom = ta.getDimensionPixelOffset(R.styleable.common_paddingBottom, defaultPadding);
			gravity = ta.getInt(R.styleable.common_gravity, gravity);
			orientation = ta.getInt(R.styleable.common_orientation, orientation);
			ta.recycle();
		}
		back = new ImageButton(context, true, attrs);
		// Children are not clickable, so touches go to this button and pressed state arrives
		// through setClickedWithoutFlag.
		back.setClickable(false);
		super.addView(back, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.addView(linearLayout = new LinearLayout(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setGravity(Gravity.CENTER);
		// These calls must follow the addView of linearLayout, because setPaddings reads its
		// layout params, which are null before it is added.
		setOrientation(orientation);
		setGravity(gravity);
		setPaddings(paddingLeft, paddingTop, paddingRight, paddingBottom);
		text = new TextButton(context, true, attrs);
		text.setClickable(false);
		linearLayout.addView(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Padding is applied as margins on the inner layout, so the background still fills the whole
	 * button. The cast expects the params to be FrameLayout.LayoutParams.
	 */
	public void setPaddings(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		linearLayout.setLayoutParams(layoutParams);
	}
	
	public void setOrientation(int orientation) {
		linearLayout.setOrientation(orientation);
	}
	
	public int getOrientation() {
		return linearLayout.getOrientation();
	}
	
	public void setGravity(int gravity) {
		LayoutParamsUtils.setFrameLayoutGravity(linearLayout, gravity);
	}
	
	/**
	 * Always returns true after passing the state to both the background and the label.
	 */
	@Override
	public boolean setClickedWithoutFlag(boolean isClicked) {
		back.setClicked(isClicked);
		text.setClicked(isClicked);
		return true;
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public void setTextSize(float size) {
		this.text.setTextSize(size);
	}
	
}
