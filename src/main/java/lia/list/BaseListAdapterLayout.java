/*
 * Shows a list as child views of a LinearLayout, one child per item, with a ListAdapter holding
 * the data, inflating rows and binding them. Each editing method has a WithoutUpdating form that
 * changes the adapter's data and the child views together. Its plain form then calls update, which
 * matches the child count to the item count and rebinds every child to its item and position.
 * Calling set first creates the adapter; until then listener setters do nothing, editing methods
 * return false and getCount returns -1.
 */
package lia.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseListAdapterLayout extends LinearLayout implements ListAdapterComponent{
	/**
	 * Null until set runs, and each set call replaces it, so listeners registered on the earlier
	 * adapter are lost.
	 */
	ListAdapter listAdapter=null;

	public BaseListAdapterLayout(Context context){
		super(context);
		init(context,null);
	}

	public BaseListAdapterLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context,attrs);
	}

	private void setAdapter(ListAdapter listAdapter){
		this.listAdapter=listAdapter;
	}

	@Override
	public void set(int layoutId){
		setAdapter(new ListAdapter(super.getContext(),layoutId));
	}

	@Override
	public void set(int layoutId,List<Object> list){
		setAdapter(new ListAdapter(super.getContext(),layoutId,list));
	}

	@Override
	public void setOnItemPrepareListener(OnItemPrepareListener onItemPrepareListener){
		if(listAdapter==null)
			return;
		listAdapter.setOnItemPrepareListener(onItemPrepareListener);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		if(listAdapter==null)
			return;
		listAdapter.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener){
		if(listAdapter==null)
			return;
		listAdapter.setOnItemStateChangedListener(onItemStateChangedListener);
	}

	@Override
	public int getCount(){
		// Returns -1 rather than 0 when no adapter exists, so an unset component can be told apart
		// from an empty list.
		return listAdapter==null? -1 : listAdapter.getCount();
	}

	@Override
	public boolean clearWithoutUpdating(){
		if(listAdapter==null)
			return false;
		listAdapter.clear();
		// Child views are removed along with the data so that child index i keeps matching item i.
		super.removeAllViews();
		return true;
	}

	@Override
	public boolean clear(){
		boolean result=clearWithoutUpdating();
		if(result)update();
		return result;
	}

	@Override
	public boolean addWithoutUpdating(Object item){
		if(listAdapter==null)
			return false;
		listAdapter.add(item);
		// After the add the new item sits at count-1; with 3 items before, it lands at index 3, is
		// inflated and bound, and is appended as the last child.
		addView(listAdapter.getViewAt(getCount()-1,null));
		return true;
	}

	@Override
	public boolean add(Object item){
		boolean result=addWithoutUpdating(item);
		if(result)update();
		return result;
	}

	@Override
	public boolean addWithoutUpdating(int position,Object item){
		if(listAdapter==null)
			return false;
		listAdapter.add(position,item);
		// The view is inserted at the same index so later children shift with their items, but
		// those children keep their old bound positions until update rebinds them.
		addView(listAdapter.getViewAt(position,null),position);
		return true;
	}

	@Override
	public boolean add(int position,Object item){
		boolean result=addWithoutUpdating(position,item);
		if(result)update();
		return result;
	}

	@Override
	public boolean setListWithoutUpdating(List<Object> list){
		if(listAdapter==null)
			return false;
		listAdapter.setList(list);
		// The new list may differ in size, so children are added unbound or trimmed here, and only
		// update binds them.
		updateLayout();
		return true;
	}

	@Override
	public boolean setList(List<Object> list){
		boolean result=setListWithoutUpdating(list);
		if(result)update();
		return result;
	}


	@Override
	public boolean removeWithoutUpdating(int position){
		if(listAdapter==null)
			return false;
		// Range is checked here because List.remove throws on a bad index; a failed check returns
		// false and skips update.
		if(position<0||position>=listAdapter.getCount())
			return false;
		listAdapter.remove(position);
		super.removeViewAt(position);
		return true;
	}

	@Override
	public boolean remove(int position){
		boolean result=removeWithoutUpdating(position);
		if(result)update();
		return result;
	}

	@Override
	public Object getItemAt(int position){
		return listAdapter==null ? null : listAdapter.getItem(position);
	}

	@Override
	public void update(){
		if(listAdapter==null)
			return;
		// updateLayout runs first so every index below count has a child for the loop to rebind.
		updateLayout();
		int count=listAdapter.getCount();
		for(int i=0;i<count;++i){
			View v=getViewAt(i);
			listAdapter.setViewAt(i,v);
		}
	}

	// Brings the number of child views in line with the adapter's item count.
	private void updateLayout(){
		int visualCount=super.getChildCount();
		int logicalCount=getCount();
		// Missing children are inflated without data binding, because update binds them right
		// afterwards.
		if(visualCount<logicalCount){
			for(int i=visualCount;i<logicalCount;++i){
				addView(listAdapter.getViewAt(i,null,false));
			}
		}else if(visualCount!=logicalCount){
			// Extra children are cut from the end; with 5 children and 3 items, 2 views are
			// removed starting at index 3.
			int toBeRemovedCount=visualCount-logicalCount;
			super.removeViews(logicalCount,toBeRemovedCount);
		}
	}

	public View getViewAt(int position){
		// Returns null for an index outside the children instead of passing it to getChildAt.
		if(position<0||position>=getChildCount())
			return null;
		return super.getChildAt(position);
	}

	private void init(Context context,AttributeSet attrs){

	}

	@Override
	public void setOnItemGetListener(OnItemGetListener onItemGetListener){
		if(listAdapter==null)
			return;
		listAdapter.setOnItemGetListener(onItemGetListener);
	}

	@Override
	public void setOnCountListener(OnCountListener onCountListener){
		if(listAdapter==null)
			return;
		listAdapter.setOnCountListener(onCountListener);
	}
}
