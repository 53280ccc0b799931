/*
 * Contract for a selector over string items: set the items or the selected index, read the index
 * back, and register a listener that receives an index and an associated data object.
 */
package lia.component;

public interface ComboComponent {
	public void setItem(String item);
	
	public void setItem(String[] items);
	
	public void setIndex(int index);
	
	public int getIndex();
	
	public void setOnComboSelectedListener(OnComboSelectedListener onComboSelectedListener);
	
	public interface OnComboSelectedListener {
		public void onComboSelected(int index, Object data);
	}
}
