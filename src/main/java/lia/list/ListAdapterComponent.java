/*
 * Declares what a list component offers: the callback types it reports through and the methods
 * that configure it and edit its items. set installs the layout used for each row, optionally with
 * an initial list, and the listener setters and item methods act on what it installed. Each
 * editing method comes in a plain and a WithoutUpdating form, and returns whether the change was
 * made.
 */
package lia.list;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface ListAdapterComponent {
	public interface OnScrollEndListener{
		public void onScrollEnd();
	}
	public interface OnScrollStartListener{
		public void onScrollStart();
	}
	public interface OnScrollStateChangedListener{
		public void onScrollStateChanged(int scrollState);
	}
	public interface OnItemClickListener{
		public void onItemClick(View view,Object item,int position);
	}
	public interface OnItemStateChangedListener{
		/**
		 * isTouching is true while the row is pressed, and false after release, cancel or
		 * rebinding.
		 */
		public void onItemStateChanged(View view,Object item,int position,boolean isTouching);
	}
	public interface OnItemPrepareListener{
		public void onItemPrepare(View view,Object item,int position);
	}
	/**
	 * Supplies the item count directly, replacing the stored list's size.
	 */
	public interface OnCountListener{
		public int onCount();
	}
	/**
	 * Supplies the item for a position directly, replacing lookup in the stored list.
	 */
	public interface OnItemGetListener{
		public Object onItemGet(int position);
	}

	public Context getContext();
	public void set(int layoutId);
	public void set(int layoutId,List<Object> list);

	public void setOnItemPrepareListener(OnItemPrepareListener listener);
	public void setOnItemClickListener(OnItemClickListener listener);
	public void setOnItemStateChangedListener(OnItemStateChangedListener listener);
	public void setOnItemGetListener(OnItemGetListener listener);
	public void setOnCountListener(OnCountListener listener);

	public int getCount();

	public boolean clear();
	public boolean clearWithoutUpdating();
	public boolean add(Object item);
	public boolean add(int position,Object item);
	public boolean addWithoutUpdating(Object item);
	public boolean addWithoutUpdating(int position,Object item);
	public boolean setList(List<Object> list);
	public boolean setListWithoutUpdating(List<Object> list);
	public boolean remove(int position);
	public boolean removeWithoutUpdating(int position);

	public Object getItemAt(int position);
	public void update();
}
