/*
 * Bounds-checked array holder fixed to Object elements, built from varargs.
 */
package lia.list;

public class ObjectListData extends ListData<Object>{
	public ObjectListData(Object ...array){
		super(array);
	}
}
