/*
 * Abstract ImageButton subclass that adds no behaviour of its own; each of its four constructors
 * forwards to the ImageButton constructor with the same parameters, including the doInit flag.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 클릭 이미지를 설정할 수 있는 버튼
 */
abstract public class BaseImageOptionButton extends ImageButton {

	public BaseImageOptionButton(Context context, boolean doInit,
			AttributeSet attrs) {
		super(context, doInit, attrs);
	}

	public BaseImageOptionButton(Context context) {
		super(context);
	}

	public BaseImageOptionButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseImageOptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
