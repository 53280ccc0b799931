/*
 * A TextView menu tab that switches between two background drawables and two text colors to show a
 * pressed or selected look. The lasting selected state lives in clicked. setClickedWithoutFlag
 * only repaints, while setClicked also records the state. Touch handling shows the pressed look on
 * down and restores the plain look on up or cancel unless the tab is selected.
 */
package kr.co.altador.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import kr.co.altador.R;

import lia.component.ButtonComponent;

public class MainMenuItemLayout extends TextView implements ButtonComponent {
	private int defaultTextColor;
	private int pressedTextColor;
	/**
	 * Despite their names, both back fields hold drawable resource ids, which init assigns and
	 * setBackgroundResource uses.
	 */
	private int defaultBackColor;
	private int pressedBackColor;
	private boolean clicked = false;
	private boolean clickable = true;

	private OnClickListener onClickListener = null;

	public int getDefaultTextColor() {
		return defaultTextColor;
	}

	public void setDefaultTextColor(int defaultTextColor) {
		this.defaultTextColor = defaultTextColor;
	}

	public int getPressedTextColor() {
		return pressedTextColor;
	}

	public void setPressedTextColor(int pressedTextColor) {
		this.pressedTextColor = pressedTextColor;
	}

	public int getDefaultBackColor() {
		return defaultBackColor;
	}

	public void setDefaultBackColor(int defaultBackColor) {
		this.defaultBackColor = defaultBackColor;
	}

	public int getPressedBackColor() {
		return pressedBackColor;
	}

	public void setPressedBackColor(int pressedBackColor) {
		this.pressedBackColor = pressedBackColor;
	}

	public MainMenuItemLayout(Context context) {
		super(context);
		init(context, null);
	}

	public MainMenuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MainMenuItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads only the text attribute from the common styleable, then recycles the TypedArray so it
	 * can be reused.
	 */
	public void init(Context context, AttributeSet attrs) {
		defaultBackColor = R.drawable.tab_menu_off_style;
		pressedBackColor = R.drawable.tab_menu_on_style;

		super.setBackgroundResource(defaultBackColor);
		this.setGravity(Gravity.CENTER);
		setPaintFlags(getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		if (attrs != null) {
		    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
		    this.setText(a.getString(R.styleable.common_text));
		    a.recycle();
		}
	}

	/**
	 * Changes only the look and leaves clicked as it was. It always returns false.
	 */
	@Override
	public boolean setClickedWithoutFlag(boolean clicked) {
		if (clicked) {
			super.setBackgroundResource(pressedBackColor);
			super.setTextColor(pressedTextColor);
		} else {
			super.setBackgroundResource(defaultBackColor);
			super.setTextColor(defaultTextColor);
		}
		return false;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
		setClickedWithoutFlag(clicked);

	}

	public boolean isClickable() {
		return clickable;
	}

	/**
	 * This only stores the local flag that onTouchEvent reads. It does not pass the value on to
	 * TextView.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setOnClickListener(OnClickListener l) {
		onClickListener = l;
	}

	/**
	 * When clickable is false, the plain TextView handling runs, so the listener held here is
	 * never called. Returning true for down, up, cancel, outside and move keeps the gesture's
	 * later events coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!clickable) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setClickedWithoutFlag(true);
				break;
			case MotionEvent.ACTION_UP:
				if (onClickListener != null)
					onClickListener.onClick(this);
				// falls through to restore the unpressed look
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				setUnclickedWhenTouch();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * A selected tab keeps its pressed look after the finger lifts.
	 */
	public void setUnclickedWhenTouch() {
		if (clicked)
			return;
		setClickedWithoutFlag(false);
	}
}
