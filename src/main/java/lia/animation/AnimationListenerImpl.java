/*
 * Adapts Animation.AnimationListener to a single end callback: start and repeat events are
 * ignored, and the end event is forwarded to the wrapped listener.
 */
package lia.animation;

import android.view.animation.Animation;

/**
 * 애니메이션이 끝날 때만 알려주는 {@link Animation.AnimationListener}
 */
public class AnimationListenerImpl implements Animation.AnimationListener {
	public interface OnAnimationEndListener {
		/**
		 * 애니메이션이 끝나면 호출
		 */
		public void onAnimationEnd();
	}

	private OnAnimationEndListener onAnimationEndListener = null;

	public AnimationListenerImpl(OnAnimationEndListener onAnimationEndListener) {
		this.onAnimationEndListener = onAnimationEndListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A null listener turns the end event into a no-op.
		if (onAnimationEndListener != null) onAnimationEndListener.onAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
