/*
 * BaseImageOptionButton whose touch handling leaves selection to an ImageRadioButtonGroup. A press
 * previews the opposite state's image, release asks the group to select this button, and cancel
 * re-applies the current state.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageRadioButton extends BaseImageOptionButton {
    /**
     * Package-private and null until setImageRadioButtonGroup is called; without a group, release
     * selects nothing.
     */
    ImageRadioButtonGroup imageRadioButtonGroup = null;

    public ImageRadioButton(Context context) {
        super(context);
        init(context, null);
    }
    
    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public ImageRadioButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    public void setImageRadioButtonGroup(ImageRadioButtonGroup imageRadioButtonGroup) {
        this.imageRadioButtonGroup = imageRadioButtonGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, every touch is consumed and ignored.
        if (!super.isClickable()) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            super.setClickedWithoutFlag(!isClicked());
            return true;
            
        case MotionEvent.ACTION_UP:
            if (imageRadioButtonGroup != null) {
                //그룹을 통해 이 버튼을 선택한다. 그룹에서 이 버튼을 찾지 못하면 false
                if (!imageRadioButtonGroup.setClicked(this)) { //선택되지 않았다면 아래 코드 작동.
                    //자기 자신의 drawable 적용시키기
                    setClicked(false);
                }
            }
            return true;
            
        case MotionEvent.ACTION_CANCEL:
            
        case MotionEvent.ACTION_OUTSIDE:
            // Re-applies the current clicked state through setClicked to replace the press
            // preview, then falls through to return true.
            setClicked(isClicked());
            
        case MotionEvent.ACTION_MOVE:
            return true;
        }
        return false;
    }

}
