package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lia.page.Pager;

/**
 * 탭의 기본 클래스. 선택된 index를 관리하고, 연결된 {@link Pager}와 index를 맞춘다.<br>
 * index는 -1(선택 없음)에서 시작하고, 0 이상 탭 개수 미만만 선택할 수 있다.
 */
public class Tab extends LinearLayout {
	public interface OnChangeListener {
		/**
		 * index가 변경 되면 호출
		 * @param prevIndex 기존 index
		 * @param currentIndex 바뀐 index
		 * @param param 전달된 값
		 */
		public void onChange(int prevIndex, int currentIndex, Object param);
	}

	private OnChangeListener onChangeListener = null;

	private Pager pager = null;

	private int index = -1;
	private int tabCount = 0;

	/**
	 * setIndexWithoutPager(int, Object) 에서 리스너 호출 여부
	 */
	private boolean excuteOnChangeListener = true;

	public Tab(Context context) {
		super(context);
	}

	public Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * index가 바뀌면 호출
	 * @param onChangeListener callback
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * @return 현재 index. 선택이 없으면 -1
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return 탭 개수
	 */
	public int getTabCount() {
		return tabCount;
	}

	/**
	 * 탭 개수를 하나 늘린다.
	 */
	public void plusTabCount() {
		tabCount++;
	}

	/**
	 * 모든 서브뷰를 지우고 탭 개수와 index를 초기화한다.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		tabCount = 0;
		index = -1;
	}

	public boolean setIndex(int index) {
		return setIndex(index, null);
	}

	/**
	 * index를 바꾸고 연결된 Pager도 바꾼다.
	 * @param index 선택할 index
	 * @param param 리스너와 Pager에 전달할 값
	 * @return 실제 변경 여부
	 */
	public boolean setIndex(int index, Object param) {
		if (index < 0 || index >= tabCount) return false;

		int prevIndex = this.index;
		this.index = index;

		if (pager != null) pager.setIndexWithoutTab(index, param);

		if (onChangeListener != null) onChangeListener.onChange(prevIndex, index, param);

		return true;
	}

	/**
	 * Pager는 바꾸지 않고 index만 바꾼다.
	 * @return 실제 변경 여부
	 */
	public boolean setIndexWithoutPager(int index, Object param) {
		if (index < 0 || index >= tabCount) return false;

		int prevIndex = this.index;
		this.index = index;

		if (excuteOnChangeListener && onChangeListener != null) onChangeListener.onChange(prevIndex, index, param);

		return true;
	}

	/**
	 * Pager는 바꾸지 않고 index만 바꾼다.
	 * @param excuteOnChangeListener 리스너 호출 여부
	 * @return 실제 변경 여부
	 */
	public boolean setIndexWithoutPager(int index, Object param, boolean excuteOnChangeListener) {
		boolean excute = this.excuteOnChangeListener;
		this.excuteOnChangeListener = excuteOnChangeListener;

		boolean result = setIndexWithoutPager(index, param);

		this.excuteOnChangeListener = excute;
		return result;
	}

	/**
	 * Pager를 연결한다. Pager에는 이 탭을 연결하지 않는다.
	 */
	public void setPagerWithoutEffect(Pager pager) {
		this.pager = pager;
	}
}
