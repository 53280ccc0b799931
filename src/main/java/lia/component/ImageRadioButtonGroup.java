package lia.component;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImageRadioButtonGroup {
    public interface OnChangeListener {
        /**
         * 값이 변경 되면 호출
         * @param origin 기존 값
         * @param after 바뀐 값
         */
        public void onChange(int origin, int after);
    }

    private OnChangeListener onChangeListener = null;

    private int index = -1;
    private ArrayList<ImageRadioButton> radioList = null;

    public ImageRadioButtonGroup() {
        radioList = new ArrayList<ImageRadioButton>();
    }

    /**
     * group에 속해있는 자식의 뷰 중에 ImageRadioButton 클래스를 자동으로 찾아서 등록한다.
     * @param group
     */
    public ImageRadioButtonGroup(ViewGroup group) {
        this();
        
        add(group);
    }

    /**
     * 이미지 라디오 버튼을 그룹으로 추가한다.
     * @param button 추가할 이미지 라디오 버튼
     */
    public void add(ImageRadioButton button) {
        radioList.add(button);
        button.setImageRadioButtonGroup(this);
    }

    /**
     * 이미지 라디오버튼 그룹 추가
     * - 그룹 안에 모든 뷰를 돌면서 이미지 라디오버튼 컴포넌트의 객체를 찾아 등록
     * - 재귀함수를 사용
     * @param group 추가할 그룹
     */
    public void add(ViewGroup group) {
        if (group == null) return;

        int childCount = group.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = group.getChildAt(i);

            if (child instanceof BaseImageOptionButton) {
                add((ImageRadioButton)child);
            } else if (child instanceof ViewGroup) {
                add((ViewGroup)child);
            }
        }
    }

    /**
     * 선택될 버튼을 변경
     * @param index 선택될 버튼의 index
     * @return 실제 변경 여부 boolean
     */
    public boolean setClicked(int index) {
        if (index < 0 || index >= radioList.size()) return false;

        int origin = this.index;

        this.index = index;

        if (onChangeListener != null) onChangeListener.onChange(origin, index);

        setRadioButtonClicked(origin, false);
        setRadioButtonClicked(this.index, true);

        return true;
    }

    /**
     * 이미지 라디오버튼 설정
     * @param index index
     * @param isClick 클릭 유무
     */
    private void setRadioButtonClicked(int index, boolean isClick) {
        if (index >= 0 && index < radioList.size()) {
            radioList.get(index).setClicked(isClick);
        }
    }

    /**
     * index 값이 바뀌면 호출
     * @param onChangeListener callback
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 선택될 버튼을 직접 설정
     * @param button 버튼
     * @return 실제변경 여부 boolean
     */
    public boolean setClicked(ImageRadioButton button) {
        return setClicked(radioList.indexOf(button));
    }

    /**
     * 현재 index 값
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * group 안에 index에 해당하는 버튼 객체
     * @param index index
     * @return index에 해당하는 버튼 값
     */
    public ImageRadioButton getImageRadioButton(int index) {
        return radioList != null ? radioList.get(index) : null;
    }

    /**
     * 그룹내의 버튼 개수
     * @return 버튼의 개수
     */
    public int getSize() {
        return radioList != null ? radioList.size() : 0;
    }
}
