/*
 * Scroll view that tells a listener when the user scrolls to the very end of its content.
 */
package kr.co.altador.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 스크롤의 끝에 도달하면 알림을 제공하는 기능을 갖는 {@link ScrollView}입니다.
 */
public class InteractiveScrollView extends ScrollView {
	OnBottomReachedListener mListener;

	public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InteractiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractiveScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The last child is treated as the content, and its bottom edge marks the end.
		View view = getChildAt(getChildCount() - 1);

		// Content bottom minus viewport bottom: a child bottom of 2000, a height of 800 and
		// scrollY 1200 give 0, and only exactly 0 fires the listener.
		int diff = (view.getBottom() - (getHeight() + getScrollY()));

		if (diff == 0) {
			if (mListener != null)
				mListener.onBottomReached();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public OnBottomReachedListener getOnBottomReachedListener() {
		return mListener;
	}

	public void setOnBottomReachedListener(OnBottomReachedListener l) {
		this.mListener = l;
	}

	public interface OnBottomReachedListener {
		void onBottomReached();
	}
}
