/*
 * Combo button that picks an item from a ListDialog. Items come from a bar-separated string or an
 * array, and each change pushes them into the dialog together with the dialog title. A click shows
 * the dialog. Choosing a row dismisses it, stores that position as the index, and reports the
 * position and item text to the combo-selected listener.
 */
package lia.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import kr.co.altador.R;

import lia.dialog.ListDialog;

public class ComboButton extends BaseCombo implements ComboComponent, View.OnClickListener {
  ListDialog listDialog = null;
  
  String[] itemList = null;
  
  String dialogTitle = null;

  public ComboButton(Context context) {
    super(context);
    init(context, null);
  }

  public ComboButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  /**
   * @param doInit true면 init()
   */
  public ComboButton(Context context, boolean doInit, AttributeSet attrs) {
    super(context, doInit, attrs);
    if (doInit)
      init(context, attrs);
  }

  public ComboButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    // The dialog must exist before the attribute setters below, because both forward to
    // listDialog.set. The title is set first so that the item call passes it on.
    listDialog = new ListDialog(context);
    
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      setDialogTitle(typedArray.getString(R.styleable.common_dialogTitle));
      setItem(typedArray.getString(R.styleable.common_item));
      typedArray.recycle();
    }
  }

  @Override
  public void onClick(View view) {
    listDialog.show();
  }
  
  /**
   * | 문자열을 구분하여 아이템을 설정한다.
   */
  public void setItem(String text) {
    if (text == null)
      return;
    
    // The regex [|] matches a literal bar, where a bare | would mean alternation. For example,
    // "Red|Green|Blue" gives three items.
    setItem(text.split("[|]"));
  }
  
  public void setItem(String[] itemList) {
    // listDialog is still null when BaseCombo's constructor calls setItem, because this class's
    // fields are not yet initialized, so that early call stores nothing.
    if (itemList == null || listDialog == null)
      return;
    
    this.itemList = itemList;
    listDialog.set(dialogTitle, itemList, onListClickListener);
  }
  
  public void setDialogTitle(String dialogTitle) {
    this.dialogTitle = dialogTitle;
    listDialog.set(dialogTitle, this.itemList, onListClickListener);
  }

  @Override
  public void setIndex(int index) {
    // Indexes outside the item list are ignored, and the previous index stays.
    if (this.itemList == null
        || index < 0 || index >= itemList.length)
      return;
    
    super.setIndex(index);
  }
  
  public String getIndexString() {
    if (this.itemList == null
        || this.index < 0 || this.index >= this.itemList.length)
      return null;
    
    return itemList[this.index];
  }
  
  private DialogInterface.OnClickListener onListClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int position) {
      dialog.dismiss();
      
      if (itemList == null)
        return;
      if (position < 0 || position >= itemList.length)
        return;
      
      // The call goes through the overridable setIndex, so a subclass such as ComboBox updates its
      // text before the listener runs.
      setIndex(position);
      
      if (onComboSelectedListener != null)
        onComboSelectedListener.onComboSelected(position, itemList[position]);
    }
  };
}
