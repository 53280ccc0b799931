/*
 * Combo box that opens a drop-down list of arbitrary items and shows the chosen item's toString as
 * its text. A click hands the combo and its item list to an OnDropDownListener. The default
 * listener opens a DropDownPopup anchored to this view and feeds the picked index back into
 * setIndex. setIndex checks the index, stores it, updates the text and notifies the combo-selected
 * listener, so popup picks and programmatic calls send the same notification.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import lia.popup.DropDownPopup;

/**
 * 아이템을 담고 있을때, 클릭시 화면에 표시되게 한다.
 */
public class DropDownComboBox extends BaseCombo implements View.OnClickListener, ComboComponent {
  
  /**
   * Has no initializer, so items stored by the setItem call inside BaseCombo's constructor are
   * kept when this class's fields initialize.
   */
  private List<Object> itemList;

  /**
   * 설정하지 않을 경우, DropDownPopup을 띄운다.
   */
  private OnDropDownListener onDropDownListener = new OnDropDownListener() {
    @Override
    public void onDropDown(final DropDownComboBox dropDownComboBox,
      final List<Object> itemList) {
      
      // A new popup is built on each click from the item list current at that moment.
      DropDownPopup dropDownPopup = new DropDownPopup(dropDownComboBox.getContext(), itemList);
      dropDownPopup.show();
      dropDownPopup.setOnSelectedListener(new DropDownPopup.OnSelectedListener() {
        
        @Override
        public void onSelected(int index, Object data) {
          dropDownComboBox.setIndex(index);
        }
      });
      dropDownPopup.applyView(dropDownComboBox);
    }
  };

  public DropDownComboBox(Context context, boolean doInit, AttributeSet attrs) {
    super(context, doInit, attrs);
    if (doInit)
      init(context, attrs);
  }

  public DropDownComboBox(Context context) {
    super(context);
    init(context, null);
  }

  public DropDownComboBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public DropDownComboBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      setItem(typedArray.getString(R.styleable.common_item));
      typedArray.recycle();
    }
  }

  /**
   * 드랍 다운 이벤트 설정
   */
  public void setOnDropDownListener(
      OnDropDownListener onDropDownListener) {
    this.onDropDownListener = onDropDownListener;
  }
  
  @Override
  public void onClick(final View v) {
    // Nothing opens until items are set. Passing null to setOnDropDownListener turns the drop-down
    // off.
    if (itemList == null)
      return;
    if (onDropDownListener == null)
      return;
    
    onDropDownListener.onDropDown(this, itemList);
  }
  
  /**
   * String|String|...|String 형식으로 아이템을 설정
   */
  @Override
  public void setItem(String text) {
    if (text == null)
      return;
    
    setItem(text.split("[|]"));
  }
  
  @Override
  public void setItem(String[] itemList) {
    if (itemList == null)
      return;
    
    // The array is copied into a new ArrayList, so later changes to the array do not reach the
    // combo, and the list can grow or shrink.
    setItem(new ArrayList<Object>(Arrays.asList(itemList)));
  }
  
  /**
   * Keeps the caller's list itself rather than a copy, so later edits to that list change what the
   * drop-down shows.
   */
  public void setItem(List<Object> itemList) {
    this.itemList = itemList;
  }


  @Override
  public void setIndex(int index) {
    // Calls with no items or an out-of-range index are ignored: the text does not change and no
    // listener is notified.
    if (this.itemList == null
        || index < 0 || index >= itemList.size())
      return;
    
    super.setIndex(index);
        
    /*
     * 텍스트 설정
     */
    Object data = getIndexData();
    // The label is the item's toString. For example, with items from "A|B" and index 1, the label
    // shows B.
    super.setText(data.toString());
        
    super.excuteOnComboSelectedListener(index, data);
  }
  
  public Object getIndexData() {
    if (this.itemList == null
        || index < 0 || index >= itemList.size())
      return null;
    
    return itemList.get(index);
  }

  /**
   * 콤보 버튼 눌렀을때 호출될 리스너 및 이벤트
   */
  public static interface OnDropDownListener {
    public void onDropDown(DropDownComboBox combo, List<Object> itemList);
  }

}
