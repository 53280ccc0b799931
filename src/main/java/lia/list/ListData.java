/*
 * Holds a fixed-length array where an out-of-range index makes get return null and set return
 * false instead of throwing.
 */
package lia.list;

public class ListData<T>{
	T[] array;

	public ListData(T ...array){
		this.array=array;
	}

	protected void setArray(T[] array){
		this.array=array;
	}

	public T get(int index){
		if(index<0||index>=array.length)
			return null;
		return array[index];
	}

	public boolean set(int index,T value){
		if(index<0||index>=array.length)
			return false;
		array[index]=value;
		return true;
	}
}
