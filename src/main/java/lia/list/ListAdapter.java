/*
 * Supplies items and inflated row views, and turns touches on each row into click and touch-state
 * callbacks. Items come from a backing List unless an OnItemGetListener or OnCountListener is set;
 * these then take over getItem and getCount, while add, remove and clear still edit only the list.
 * Each row inflated by getViewAt carries an OnListItemTouchListener in its tag. setViewAt records
 * the row's current item and position in that object, then runs the prepare and state-changed
 * callbacks, so views given to setViewAt must come from getViewAt.
 */
package lia.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lia.util.LayoutUtils;

public class ListAdapter extends BaseAdapter {
	private List<Object> list;
	private Context context;
	private int layoutResId;
	/**
	 * Package-visible callbacks, each possibly null; every call site checks for null before
	 * invoking.
	 */
	ListAdapterComponent.OnItemPrepareListener onItemPrepareListener=null;
	ListAdapterComponent.OnItemStateChangedListener onItemStateChangedListener=null;
	ListAdapterComponent.OnItemClickListener onItemClickListener=null;
	ListAdapterComponent.OnCountListener onCountListener=null;
	ListAdapterComponent.OnItemGetListener onItemGetListener=null;

	public ListAdapter(Context context,int layoutResId,List<Object> list){
		this.context=context;
		this.layoutResId=layoutResId;
		this.list=list;
	}

	public ListAdapter(Context context,int layoutResId){
		// A fresh ArrayList lets add, remove and clear work without the caller supplying a list.
		this(context,layoutResId,new ArrayList<Object>());
	}

	@Override
	public View getView(int position,View cacheView,ViewGroup parent){
		return getViewAt(position,cacheView);
	}

	public View getViewAt(int position,View cacheView){
		return getViewAt(position,cacheView,true);
	}

	/**
	 * With dataBinding false the view is only inflated or reused, and binding is left to a later
	 * setViewAt call.
	 */
	public View getViewAt(int position,View cacheView,boolean dataBinding){
		final View v;
		if(cacheView==null){
			v=LayoutUtils.inflateLayout(context,layoutResId);
			// One touch listener is made per inflated view and kept in its tag, so a reused
			// cacheView keeps it and only its item and position change on rebinding.
			OnListItemTouchListener touchListener=new OnListItemTouchListener(this);
			v.setTag(touchListener);
		}else{
			v=cacheView;
		}
		if(dataBinding)
			setViewAt(position,v);
		return v;
	}

	public void setViewAt(int position,View v){
		Object item=getItem(position);
		// The cast relies on the tag set in getViewAt; a view inflated elsewhere has no such tag.
		final OnListItemTouchListener touchListener=(OnListItemTouchListener)v.getTag();
		touchListener.set(v,item,position);
		v.setOnTouchListener(touchListener);
		excuteOnItemPrepareListener(v,item,position);
		// Each bind reports isTouching false, so listeners see a freshly bound row as not pressed.
		excuteOnItemStateChangedListener(v,item,position,false);
	}

	private void excuteOnItemPrepareListener(View v,Object item,int position){
		if(onItemPrepareListener!=null)
			onItemPrepareListener.onItemPrepare(v,item,position);
	}

	private void excuteOnItemStateChangedListener(View v,Object item,int position,boolean isTouching){
		if(onItemStateChangedListener!=null)
			onItemStateChangedListener.onItemStateChanged(v,item,position,isTouching);
	}

	public ListAdapterComponent.OnItemClickListener getOnItemClickListener(){
		return onItemClickListener;
	}

	public ListAdapterComponent.OnItemStateChangedListener getOnItemStateChangedListener(){
		return onItemStateChangedListener;
	}

	public void setOnItemPrepareListener(ListAdapterComponent.OnItemPrepareListener onItemPrepareListener){
		this.onItemPrepareListener=onItemPrepareListener;
	}

	public void setOnItemStateChangedListener(ListAdapterComponent.OnItemStateChangedListener onItemStateChangedListener){
		this.onItemStateChangedListener=onItemStateChangedListener;
	}

	public void setOnItemClickListener(ListAdapterComponent.OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}

	public void setOnCountListener(ListAdapterComponent.OnCountListener onCountListener){
		this.onCountListener=onCountListener;
	}

	public ListAdapterComponent.OnCountListener getOnCountListener(){
		return onCountListener;
	}

	public void setOnItemGetListener(ListAdapterComponent.OnItemGetListener onItemGetListener){
		this.onItemGetListener=onItemGetListener;
	}

	public ListAdapterComponent.OnItemGetListener getOnItemGetListener(){
		return onItemGetListener;
	}

	@Override
	public int getCount(){
		// An OnCountListener replaces the list size outright; if it returns 10, the count is 10
		// even when the list holds 3.
		if(onCountListener!=null)
			return onCountListener.onCount();
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position){
		if(onItemGetListener!=null)
			return onItemGetListener.onItemGet(position);
		// Positions outside the list give null instead of an exception.
		if(list==null||position<0||position>=list.size())
			return null;
		return list.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	public void setList(List<Object> list){
		// The list is stored by reference, so later changes the caller makes to it show through
		// getCount and getItem.
		this.list=list;
	}

	public void add(Object item){
		// A null list turns add, remove and clear into no-ops.
		if(list==null)
			return;
		list.add(item);
	}

	public void add(int position,Object item){
		if(list==null)
			return;
		list.add(position,item);
	}

	public void clear(){
		if(list==null)
			return;
		list.clear();
	}

	public void remove(int position){
		if(list==null)
			return;
		// Removes by index; the position must be in range or the List throws.
		list.remove(position);
	}

	/**
	 * Holds one row's view, item and position, refreshed on each bind, and fetches the click and
	 * state listeners from the adapter at event time, so listeners set after binding still apply.
	 */
	private static class OnListItemTouchListener implements View.OnTouchListener{
		int position=-1;
		Object item=null;
		View v=null;
		ListAdapter listAdapter;
		public OnListItemTouchListener(ListAdapter listAdapter){
			this.listAdapter=listAdapter;
		}
		public void set(View v,Object item,int position){
			this.v=v;
			this.item=item;
			this.position=position;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Returning true on ACTION_DOWN lets the view receive the rest of the gesture,
					// including ACTION_UP.
					excuteOnItemStateChangedListener(this.v,item,position,true);
					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					excuteOnItemStateChangedListener(this.v,item,position,false);
					return true;
				case MotionEvent.ACTION_UP:
					// A click fires only if the finger lifts inside the view; for a 100x40 view,
					// lifting at (50,30) clicks and (50,45) does not, and both end the touching
					// state.
					if(event.getX()>=0&&event.getY()>=0&&event.getX()<v.getWidth()&&event.getY()<v.getHeight())
						excuteOnItemClickListener(this.v,item,position);
					excuteOnItemStateChangedListener(this.v,item,position,false);
					return true;
				default:
					// Other actions, such as moves, are left unconsumed.
					return false;
			}
		}

		public void excuteOnItemStateChangedListener(View v,Object item,int position,boolean isTouching){
			if(listAdapter==null)
				return;
			ListAdapterComponent.OnItemStateChangedListener listener=listAdapter.getOnItemStateChangedListener();
			if(listener==null||v==null)
				return;
			listener.onItemStateChanged(v,item,position,isTouching);
		}

		public void excuteOnItemClickListener(View v,Object item,int position){
			if(listAdapter==null)
				return;
			ListAdapterComponent.OnItemClickListener listener=listAdapter.getOnItemClickListener();
			if(listener==null||v==null)
				return;
			listener.onItemClick(v,item,position);
		}
	}
}
