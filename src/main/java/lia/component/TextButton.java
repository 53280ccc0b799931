/*
 * Text button that swaps its text color and shadow between a normal set and a clicked set read
 * from XML attributes, and handles touches itself. A press shows the clicked look, and a release
 * calls the stored listener, then restores the normal look unless setClicked has held the button
 * in the clicked state. The clickable flag and listener are kept in fields here instead of the
 * view's own.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kr.co.altador.R;

/**
 * 글자 버튼. 클릭 상태에 따라 글자색과 그림자를 바꾼다.<br>
 * {@link ImageButton}의 글자 버전이다.
 */
public class TextButton extends FontTextView implements ButtonComponent {
	private int textColor;
	private int textColorClicked;

	private int shadowColor;
	private float shadowDx;
	private float shadowDy;
	private float shadowRadius;

	private int shadowColorClicked;
	private float shadowDxClicked;
	private float shadowDyClicked;
	private float shadowRadiusClicked;

	private boolean clicked = false;
	private boolean clickable = true;

	private View.OnClickListener onClickListener = null;

	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * With doInit false, both this class's setup and FontTextView's setup are skipped, so the
	 * color and shadow fields stay at their default of 0.
	 */
	public TextButton(Context context, boolean doInit, AttributeSet attrs) {
		super(context, doInit, attrs);
		if (doInit) {
			init(context, attrs);
		}
	}

	/**
	 * 버튼 초기화.
	 * @param context - 컨텍스트
	 * @param attrs - xml 설정
	 */
	private void init(Context context, AttributeSet attrs) {
		// Starts from the current text color, so that without a textColor attribute both states
		// keep it.
		textColor = super.getCurrentTextColor();
		textColorClicked = textColor;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);

			String text = a.getString(R.styleable.common_text);
			if (text != null) {
				super.setText(text);
			}

			// A default of -1 stands for "not given"; only positive sizes are applied, in the
			// pixels the dimension resolves to.
			float textSize = a.getDimension(R.styleable.common_textSize, -1);
			if (textSize > 0) {
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}

			if (a.getBoolean(R.styleable.common_textStyleBold, false)) {
				super.setTypeface(super.getTypeface(), Typeface.BOLD);
			}

			if (a.hasValue(R.styleable.common_textGravity)) {
				super.setGravity(a.getInt(R.styleable.common_textGravity, 0));
			}

			// textPadding is the default for each side: textPadding 8px with textPaddingLeft 2px
			// gives padding 2, 8, 8, 8.
			int padding = a.getDimensionPixelOffset(R.styleable.common_textPadding, 0);
			super.setPadding(a.getDimensionPixelOffset(R.styleable.common_textPaddingLeft, padding),
					a.getDimensionPixelOffset(R.styleable.common_textPaddingTop, padding),
					a.getDimensionPixelOffset(R.styleable.common_textPaddingRight, padding),
					a.getDimensionPixelOffset(R.styleable.common_textPaddingBottom, padding));

			textColor = a.getColor(R.styleable.common_textColor, textColor);
			// Falls back to the normal color, so without textColorClicked a press does not change
			// the color.
			textColorClicked = a.getColor(R.styleable.common_textColorClicked, textColor);

			shadowColor = a.getColor(R.styleable.common_shadowColor, 0);
			shadowDx = a.getFloat(R.styleable.common_shadowDx, 0);
			shadowDy = a.getFloat(R.styleable.common_shadowDy, 0);
			shadowRadius = a.getFloat(R.styleable.common_shadowRadius, 0);

			// Each clicked shadow value falls back to its normal one, so a button with no clicked
			// attributes keeps the same shadow on press.
			shadowColorClicked = a.getColor(R.styleable.common_shadowColorClicked, shadowColor);
			shadowDxClicked = a.getFloat(R.styleable.common_shadowDxClicked, shadowDx);
			shadowDyClicked = a.getFloat(R.styleable.common_shadowDyClicked, shadowDy);
			shadowRadiusClicked = a.getFloat(R.styleable.common_shadowRadiusClicked, shadowRadius);

			a.recycle();
		}

		setClickedWithoutFlag(clicked);
	}

	/**
	 * 클릭 유무에 따라 글자색과 그림자를 설정한다.(Listener 호출 없이.)
	 * @param clicked - 클릭 유무 <boolean>.
	 */
	@Override
	public boolean setClickedWithoutFlag(boolean clicked) {
		if (clicked) {
			super.setTextColor(textColorClicked);
			super.setShadowLayer(shadowRadiusClicked, shadowDxClicked, shadowDyClicked, shadowColorClicked);
		} else {
			super.setTextColor(textColor);
			super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
		return true;
	}

	@Override
	public boolean isClicked() {
		return clicked;
	}

	@Override
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
		setClickedWithoutFlag(clicked);
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!clickable) {
			// A button that is not clickable goes to the TextView handling, and the stored
			// listener is not called on that path.
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on down is what lets the later move and up events reach this
				// view.
				setClickedWithoutFlag(true);
				return true;

			// There is no break here: up runs the listener first, then falls through to the cancel
			// and outside reset, and ends at move's return true.
			case MotionEvent.ACTION_UP:
				if (onClickListener != null) {
					onClickListener.onClick(this);
				}

			case MotionEvent.ACTION_CANCEL:

			case MotionEvent.ACTION_OUTSIDE:
				setUnclickedWhenTouch();

			case MotionEvent.ACTION_MOVE:
				return true;
		}
		return false;
	}

	public void setUnclickedWhenTouch() {
		// A button held clicked by setClicked(true) keeps its pressed look after a touch ends.
		if (clicked) return;

		setClickedWithoutFlag(false);
	}
}
