package lia.component;

import android.view.View;

public interface ButtonComponent {
	/**
	 * 클릭 여부 설정
	 */
	public void setClickable(boolean clickable);
	
	/**
	 * 클릭 가능 여부 얻기
	 */
	public boolean isClickable();
	
	/**
	 * 클릭 상태 여부 설정. 변수에 저장한다.
	 */
	public void setClicked(boolean clicked);
	
	/**
	 * 클릭 상태 플래그 설정
	 */
	public boolean setClickedWithoutFlag(boolean clicked);
	
	/**
	 * 클릭 상태 여부 얻기
	 */
	public boolean isClicked();
	
	/**
	 * 리스너 설정
	 */
	public void setOnClickListener(View.OnClickListener onClickListener);
	
}
