/*
 * ImageButton that flips its clicked flag on each tap and uses it as the checked state, reporting
 * changes to its own OnCheckedChangeListener. setClicked notifies the listener, while
 * setClickedWithoutListener only changes the state and image.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageCheckBox extends ImageButton{
    public interface OnCheckedChangeListener {
        public void onCheckedChange(View view, boolean isChecked);
    }

    private OnCheckedChangeListener onCheckChangeListener = null;

    public ImageCheckBox(Context context) {
        super(context);
        init(context, null);
    }
    
    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public ImageCheckBox(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void setClicked(boolean clicked) {
        // The listener gets the state read back after setting it, and is called even when the
        // value did not change.
        setClickedWithoutListener(clicked);
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckedChange(this, isClicked());
        }
    }

    public void setClickedWithoutListener(boolean clicked) {
        super.setClicked(clicked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not clickable means every touch is consumed and ignored, rather than passed on as
        // ImageButton does.
        if (!super.isClickable()) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press shows the opposite state's image as a preview without changing the flag.
            super.setClickedWithoutFlag(!isClicked());
            return true;
            
        case MotionEvent.ACTION_UP:
            // Release commits the toggle and notifies the check listener; ImageButton's click
            // listener is not called here.
            setClicked(!isClicked());
            return true;
            
        case MotionEvent.ACTION_CANCEL:
            
        case MotionEvent.ACTION_OUTSIDE:
            // Cancel or outside re-applies the current state's image, undoing the preview without
            // notifying, then falls through to return true.
            super.setClicked(isClicked());
            
        case MotionEvent.ACTION_MOVE:
            return true;
        }
        return false;
    }

}
