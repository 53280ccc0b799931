/*
 * Combo button whose label shows the selected item. setIndex stores the index through ComboButton,
 * which ignores out-of-range values, and then takes the text from getIndexString. An out-of-range
 * index therefore re-shows the current item.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;

public class ComboBox extends ComboButton {
  
  public ComboBox(Context context, boolean doInit, AttributeSet attrs) {
    super(context, doInit, attrs);
    if (doInit)
      init(context, attrs);
  }

  public ComboBox(Context context) {
    super(context);
    init(context, null);
  }

  public ComboBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public ComboBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    
  }
  
  @Override
  public void setIndex(int index) {
    super.setIndex(index);
    
    setText(super.getIndexString());
  }
  
  @Override
  public void setText(String text) {
    // A null text, such as getIndexString returns when nothing is selected, becomes an empty
    // label.
    super.setText(text == null ? "" : text);
  }

}
