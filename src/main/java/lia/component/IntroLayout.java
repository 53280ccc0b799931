/*
 * Shows a cover view, waits a delay, then hides it, optionally with a fade-out. init reads the
 * delay, fade time, image and status-bar flag from XML, and starts the cycle when a delay is
 * given. hideRunable calls fade after the delay, and fade either calls hide directly or runs an
 * alpha animation whose end listener calls hide. hide also restores the status bar when it is
 * managed, and notifies the OnHideListener.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.altador.R;

import lia.animation.AnimationListenerImpl;
import lia.animation.AnimationUtils;
import lia.manager.ActivityManager;

public class IntroLayout extends FrameLayout {
	
	private static boolean IS_MANAGING_STAUTS_BAR_DEFAULT = false;
	
	public interface OnHideListener {
		public void onHide(IntroLayout v);
	}
	private OnHideListener onHideListener = null;
	private boolean isManagingStatusBar = false;
	
	/**
	 * Fade length in ms: a negative value leaves the view shown, zero hides it at once, and a
	 * positive value animates before hiding.
	 */
	private int fadeTime = 0;
	private AnimationListenerImpl.OnAnimationEndListener fadeListener = new AnimationListenerImpl.OnAnimationEndListener() {
		@Override
		public void onAnimationEnd() {
			hide();
		}
	};
	
	private Runnable hideRunable = new Runnable() {
		@Override
		public void run() {
			fade();
		}
	};
	
	public IntroLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public IntroLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public IntroLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		int delayTime = -1,
			fadeTime = 0,
			imageResId = 0;
		boolean isManagingStatusBar = IS_MANAGING_STAUTS_BAR_DEFAULT;
		if (attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common);
			delayTime = ta.getInt(R.styleable.common_delayTime, -1);
			isManagingStatusBar = ta.getBoolean(R.styleable.common_isManagingStatusBar, IS_MANAGING_STAUTS_BAR_DEFAULT);
			fadeTime = ta.getInt(R.styleable.common_fadeTime, 0);
			imageResId = ta.getResourceId(R.styleable.common_src, 0);
			ta.recycle();
		}
		
		if(imageResId != 0) setImageResId(imageResId);
		setFadeTime(fadeTime);
		setManagingStatusBar(isManagingStatusBar);
		// delayTime stays -1 when the attribute is absent, so nothing is shown or hidden
		// automatically. The status-bar flag must be set before this call so that show() honours
		// it.
		hideDelayed(delayTime);
	}
	
	public void setImageResId(int resId) {
		super.setBackgroundResource(resId);
	}
	
	public void setFadeTime(int fadeTime) {
		this.fadeTime = fadeTime;
	}
	
	private void fade() {
		if (fadeTime < 0) return;
		if (fadeTime == 0) {
			hide();
			return;
		}
		// For example, a fadeTime of 500 fades alpha from 1 to 0 over 500 ms, and fadeListener
		// then calls hide.
		super.startAnimation(AnimationUtils.alphaAnimation(1f, 0f, fadeTime, fadeListener));
	}
	
	public void setManagingStatusBar(boolean isManagingStatusBar) {
		this.isManagingStatusBar = isManagingStatusBar;
	}
	
	public void show() {
		if (isManagingStatusBar) ActivityManager.hideStatusBar();
		super.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		super.setVisibility(View.GONE);
		if (isManagingStatusBar) ActivityManager.showStatusBar();
		if (onHideListener != null) onHideListener.onHide(this);
	}
	
	/**
	 * Reuses fadeTime as the delay: with 300, the view is shown now and starts fading after 300
	 * ms.
	 */
	public void hideDelayed() {
		hideDelayed(fadeTime);
	}
	
	public void hideDelayed(int delayTime) {
		if (delayTime < 0) return;
		show();
		postDelayed(hideRunable, delayTime);
	}
	
	public void setOnHideListener(OnHideListener onHideListener) {
		this.onHideListener = onHideListener;
	}
	
	/**
	 * Returning true consumes every touch, so touches do not reach views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
}
