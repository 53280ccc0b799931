/*
 * Abstract touch-driven button that keeps the pressed look apart from a stored clicked flag.
 * Subclasses supply setClickedWithoutFlag to change the look. setClicked stores the flag and
 * applies the look, while touch handling only applies the look. On release it calls the click
 * listener and then drops the pressed look unless the stored flag is set, so a button that was set
 * clicked stays shown as clicked.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kr.co.altador.R;

abstract public class BaseButton extends FrameLayout implements ButtonComponent {
  private boolean clicked = false;
  
  private boolean clickable = true;
  
  private OnClickListener onClickListener = null;
  
  
  public BaseButton(Context context) {
    super(context);
    init(context, null);
  }

  /**
   * When doInit is false, the attributes are neither read nor passed to FrameLayout, and clickable
   * stays true.
   */
  public BaseButton(Context context, boolean doInit, AttributeSet attrs) {
    super(context);

    if (doInit)
      init(context, attrs);
  }

  public BaseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public BaseButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    // xml 속성 얻기
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      // common_clickable defaults to true when the attribute is absent.
      setClickable(typedArray.getBoolean(R.styleable.common_clickable, true));
      typedArray.recycle();
    }
  }

  /**
   * 클릭 여부 설정
   */
  public void setClickable(boolean clickable) {
    // Changes only this field, which gates onTouchEvent; FrameLayout's own clickable state is not
    // touched.
    this.clickable = clickable;
  }
  
  /**
   * 클릭 가능 여부 얻기
   */
  public boolean isClickable() {
    return clickable;
  }
  
  /**
   * 클릭 상태 여부 설정
   */
  public void setClicked(boolean clicked) {
    this.clicked = clicked;
    setClickedWithoutFlag(clicked);
  }
  
  /**
   * 클릭 상태 여부 얻기
   */
  public boolean isClicked() {
    return clicked;
  }
  
  /**
   * 리스너 설정
   */
  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A non-clickable button falls back to the default FrameLayout handling.
    if (!clickable)
      return super.onTouchEvent(event);
    
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN: {
      // 클릭 상태로 바꾸되, 정의해 놓은 블록을 따로 실행하지 않는다.
      setClickedWithoutFlag(true); 
      // Returning true on ACTION_DOWN lets this view receive the MOVE and UP events that follow.
      return true;
    }
    
    case MotionEvent.ACTION_UP: {
      if (onClickListener != null)
        onClickListener.onClick(this);
      
      setUnclickedWhenTouch();
      return true;
    }
    
    case MotionEvent.ACTION_MOVE:
      return true;
    
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_OUTSIDE:
      setUnclickedWhenTouch();
      return true;
    }
    
    return false;
  }

  public void setUnclickedWhenTouch() {
    // A button whose clicked flag is set keeps its clicked look after the touch ends.
    if (clicked)
      return;
    // 클릭 상태를 해제하되, 정의해 놓은 블록을 따로 실행하지 않는다.
    setClickedWithoutFlag(false); 
  }
}
