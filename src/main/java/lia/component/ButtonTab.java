package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kr.co.altador.R;

/**
 * PagerView는 이 서브 뷰에 ButtonComponent를 사용해야 한다.<br><br>
 * 사용방법은 버튼을 넣고 id를 지정한다.<br>
 * remainClicked를 true로 하면 버튼 클릭시 이미지를 교체하지 않고, 클릭 상태로 유지한다.<br>
 * refreshIndex()를 불러야 됨<br><br>
 * 
 * 실행 순서
 * onInflate()
 * -> 자식(버튼들)
 * -> onFinishInflate
 */
public class ButtonTab extends Tab {
  /**
   * 탭 이미지가 변할때 클릭된 상태로 이미지를 교체하지 않고, 클릭 상태로 유지하는
   * 기본값은 true이다.
   */
  private static final boolean DEFAULT_REMAIN_CLICKED = true;

	/**
	 * ButtonComponent 등록
	 */
	private List<ButtonComponent> buttonList;

	/**
	 * 탭 이미지가 변할때 클릭된 상태로 이미지를 교체하지 않고, 클릭 상태로 유지한다.
	 */
	private boolean remainClicked;
	
	/**
	 * 버튼 클릭시 인덱스 자동 지정
	 */
	private OnClickListener onButtonViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Views that are not registered give -1 and are ignored.
			int index = getIndexOf(view);
			if (index == -1)
				return;
			
			setIndex(index);
		}
	};
	
	public ButtonTab(Context context) {
		super(context);
		init(context, null);
	}
  
	/**
	 * XML 레이아웃으로 부터 사용될 생성자. 
	 */
	public ButtonTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 모든 서브뷰를 지우고 저장된 버튼 정보도 삭제!!!
	 */
	@Override
	public void removeAllViews() {
		// 모든 서브뷰를 지우고 버튼 정보도 삭제
		super.removeAllViews();
		// The button list is cleared together with the children, so tab indices never refer to
		// removed buttons.
		buttonList.clear();
	}
	
	/**
	 * PagerView는 이 서브 뷰에 ButtonComponent를 사용해야 한다.
	 */
	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// 인자 뷰는 ButtonComponent가 아니면 보관하지 않는다.
		if (view instanceof ButtonComponent) {
			// Only ButtonComponent children count as tabs. A tab index is the position among
			// buttons, not among all children.
			ButtonComponent button = (ButtonComponent) view;
			button.setOnClickListener(onButtonViewClickListener); // 버튼 클릭 설정
			buttonList.add(button);
			
			// 넣은 뷰를 버튼으로 등록
			super.plusTabCount();
		}

		// 서브뷰에 등록
		super.addView(view, index, params);
	}
	
	/**
	 * 0이상이면 이 요소로 초기화된다.
	 * 변경 요청되면 버튼 이미지를 변경한다.
	 * remainClicked가 true라면, 클릭 상태를 유지한다.
	 */
	public boolean setIndex(int index, Object data) {
		// Read before super.setIndex changes it, so the old tab can be unclicked.
		int beforeIndex = super.getIndex();
		if (!super.setIndex(index, data)) {
			return false;
		}
		
		// When remainClicked is false, the button images are left unchanged here.
		if (remainClicked) {
			changeTabImage(beforeIndex, index);
		}
		return true;
	}
	
	public boolean setIndexWithoutPager(int index, Object data) {
		int beforeIndex = super.getIndex();
		if (!super.setIndexWithoutPager(index, data)) {
			return false;
		}

		
		if (remainClicked) {
			changeTabImage(beforeIndex, index);
		}
		return true;
	}
	
	// 서비스용
	/**
	 * @return index번째 ButtonComponent 반환
	 */
	private ButtonComponent getButtonAt(int index) {
		return buttonList.get(index);
	}
	
	/**
	 * @return ButtonComponent에서 tab의 인덱스 반환.
	 */
	private int getIndexOf(View view) {
		return buttonList.indexOf(view);
	}
	
	/**
	 * xml 속성 얻기
	 */
	private void init(Context context, AttributeSet attrs) {
		// The list must exist before inflation adds the child buttons through addView.
		buttonList = new ArrayList<ButtonComponent>();
		remainClicked = DEFAULT_REMAIN_CLICKED;
		
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      remainClicked = typedArray.getBoolean(R.styleable.common_remainClicked, DEFAULT_REMAIN_CLICKED);
      typedArray.recycle();
    }

		setRemainClicked(remainClicked);
	}
	
	public void setRemainClicked(boolean remainClicked) {
		int index = super.getIndex();
		// -1 means no tab is selected, so there is no button to update.
		if (index != -1)
			setClickedAt(index, remainClicked);
		
		this.remainClicked = remainClicked;
	}
	
	/**
	 * 이미지가 클릭상태를 유지할 수 있도록
	 * index가 변하기전 오브젝트의 클릭상태를 해제하고, index번째를 클릭한다.
	 */
	protected void changeTabImage(int beforeIndex, int index) {
		if (beforeIndex != -1)
			setClickedAt(beforeIndex, false);
		
		setClickedAt(index, true);
	}
	
	/**
	 * 클릭상태로 이미지를 바꾼다.
	 */
	protected void setClickedAt(int index, boolean clicked) {
		// The index must be within the registered buttons, or List.get throws
		// IndexOutOfBoundsException.
		ButtonComponent button = getButtonAt(index);
		button.setClicked(clicked);
	}
}
