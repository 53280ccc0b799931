package lia.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 애니메이션 생성 관련 유틸
 */
public final class AnimationUtils {

	/**
	 * 이동 애니메이션을 생성한다.
	 * @param duration 시간(ms)
	 * @param l 끝날 때 호출될 리스너. null 가능
	 * @return 애니메이션
	 */
	public static Animation translateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue,
			long duration, AnimationListenerImpl.OnAnimationEndListener l) {
		Animation animation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		return setAnimation(animation, duration, l);
	}

	/**
	 * 투명도 애니메이션을 생성한다.
	 * @param duration 시간(ms)
	 * @param l 끝날 때 호출될 리스너. null 가능
	 * @return 애니메이션
	 */
	public static Animation alphaAnimation(float fromAlpha, float toAlpha, long duration, AnimationListenerImpl.OnAnimationEndListener l) {
		return setAnimation(new AlphaAnimation(fromAlpha, toAlpha), duration, l);
	}

	private static Animation setAnimation(Animation animation, long duration, AnimationListenerImpl.OnAnimationEndListener l) {
		animation.setDuration(duration);
		if (l != null) animation.setAnimationListener(new AnimationListenerImpl(l));
		return animation;
	}

	private AnimationUtils() {
	}
}
