/*
 * Bounds-checked array holder fixed to String elements, built from varargs.
 */
package lia.list;

public class StringListData extends ListData<String>{
	public StringListData(String ...array){
		super(array);
	}
}
