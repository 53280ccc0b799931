/*
 * TextView that reads a fontName attribute from the common styleable, applies the typeface
 * FontMapManager returns for that name, and turns off font padding whenever init runs.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.co.altador.R;

import lia.core.FontMapManager;

/**
 * fontName 속성의 폰트를 사용하는 TextView
 */
public class FontTextView extends TextView {
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The view itself is built without the XML attrs; with doInit false, neither the font nor the
	 * padding change is applied.
	 */
	public FontTextView(Context context, boolean doInit, AttributeSet attrs) {
		super(context);
		if (doInit) {
			init(context, attrs);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);

			String fontName = a.getString(R.styleable.common_fontName);
			if (fontName != null) {
				super.setTypeface(FontMapManager.get(fontName));
			}

			a.recycle();
		}
		// This runs even without attributes, so every init removes the extra top and bottom font
		// padding.
		super.setIncludeFontPadding(false);
	}

	public String getTextString() {
		return super.getText().toString();
	}
}
