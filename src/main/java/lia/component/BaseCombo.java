package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import kr.co.altador.R;

/**
 * The combo listens to its own clicks, and each subclass decides what a click opens.
 */
abstract public class BaseCombo extends ImageTextButton implements ComboComponent, View.OnClickListener {
	OnComboSelectedListener onComboSelectedListener = null;
	
	/**
	 * -1 means no item is selected.
	 */
	int index = -1;
	
	public BaseCombo(Context context) {
		super(context);
    init(context, null);
	}

	/**
	 * XML 레이아웃으로 부터 사용될 생성자.
	 */
  public BaseCombo(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  /**
   * @param doInit true면 init()
   */
  public BaseCombo(Context context, boolean doInit, AttributeSet attrs) {
    super(context);
    if (doInit)
      init(context, attrs);
  }

  /**
   * XML 레이아웃으로 부터 사용될 생성자.
   */
  public BaseCombo(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  /**
   * xml 속성 얻기
   */
  private void init(Context context, AttributeSet attrs) {
    // Goes through super so the combo itself receives clicks and not an overriding setter.
    super.setOnClickListener(this);

    // xml 속성 얻기
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      setItem(typedArray.getString(R.styleable.common_item));
      typedArray.recycle();
    }
  }

	/**
	 * 콤보 아이템 인덱스 설정
	 */
	public void setIndex(int index) {
		// There is no range check here. Subclasses bound the index.
		this.index = index;
	}

	/**
	 * 콤보 아이템 인덱스 얻기
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 콤보 아이템 선택시 부를 Listener 설정
	 */
	public void setOnComboSelectedListener(OnComboSelectedListener onComboSelectedListener) {
		this.onComboSelectedListener = onComboSelectedListener;
	}
	
	/**
	 * onComboSelectedListener가 있다면 실행.
	 */
	public void excuteOnComboSelectedListener(int index, Object data) {
		// Without a listener the selection is not reported.
		if (onComboSelectedListener == null)
			return;
		onComboSelectedListener.onComboSelected(index, data);
	}

	/**
	 * 콤보 아이템 설정
	 */
	abstract public void setItem(String text);
}
