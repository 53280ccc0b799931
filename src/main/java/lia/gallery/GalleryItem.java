/*
 * Abstract base for a tappable gallery entry: setView keeps the view and registers this item as
 * its touch listener, and touches then become press-state callbacks and clicks. Subclasses supply
 * the layout id, height and lifecycle hooks.
 */
package lia.gallery;

import android.view.MotionEvent;
import android.view.View;

public abstract class GalleryItem implements View.OnTouchListener {
	private View v = null;
	public View getView() {
		return v;
	}
	public void setView(View v) {
		this.v = v;
		v.setOnTouchListener(this);
	}
	/**
	 * Returns null until setView has supplied a view.
	 */
	protected View findViewById(int resID) {
		if (v == null) {
			return null;
		}
		return v.findViewById(resID);
	}
	public abstract int getLayoutResId();
	public abstract int getHeight();
	public abstract void onInit(View v);
	public abstract void onAppear();
	public abstract void onDisappear();
	public abstract void onClear();
	public void onStateChanged(boolean pressed) {}
	public abstract void onClick();
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction(); 
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				onStateChanged(true);
				return true;
			case MotionEvent.ACTION_UP:
				// On release the click fires first, then the pressed state clears; the finger's
				// position is not checked.
				onClick();
				onStateChanged(false);
				return true;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: 	
				onStateChanged(false);
				return true;
			case MotionEvent.ACTION_MOVE:
			default:
				break;
		}
		// Move and other actions return false, leaving the event unconsumed.
		return false;
	}
}
