/*
 * EditText that takes its typeface from the fontName attribute through FontMapManager when one is
 * given, and turns off font padding for every instance. getTextString returns the current text as
 * a String.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import kr.co.altador.R;

import lia.core.FontMapManager;

public class FontEditText extends EditText {
    public FontEditText (Context context) {
        super(context);
        init(context, null);
    }
    
    public FontEditText (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public FontEditText (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	if (attrs != null) {
	    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
	    	
	    	String fontName = a.getString(R.styleable.common_fontName);
	    	if (fontName != null) {
	    		// Only set when the attribute is present; otherwise the default typeface stays.
	    		super.setTypeface(FontMapManager.get(fontName));
	    	}
	    	
	    	a.recycle();
    	}
    	// Outside the attribute check, so instances built in code also have font padding turned
    	// off.
    	super.setIncludeFontPadding(false);
    }
    
    public String getTextString() {
    	return super.getText().toString();
    }
}
