package lia.component;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lia.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** What the widget tests share: an activity for lia's Context, a layout's attributes, touches. */
final class Widgets {

	private Widgets() {}

	/** Starts an activity; lia takes its Context from it through ActivityManager. */
	static Activity start() {
		// setup() runs the activity through create, start and resume before lia reads it.
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** The attributes a layout would give: pairs of R.attr id and value as written in XML. */
	static AttributeSet attrs(Object... pairs) {
		AttributeSetBuilder builder = Robolectric.buildAttributeSet();
		// pairs must alternate an Integer id with a String value. An odd count fails on pairs[i +
		// 1], and the wrong types fail on the casts.
		for (int i = 0; i < pairs.length; i += 2) {
			builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
		}
		return builder.build();
	}

	/** Shows the view as the activity's content at the given size and lays it out. */
	static <T extends View> T show(Activity activity, T view, int width, int height) {
		activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
		// Runs the pending layout pass so sizes are set before a test touches or measures the
		// view.
		ShadowLooper.idleMainLooper();
		return view;
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all zero. The event comes from a pool and is
		// recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up on the view. */
	static void tap(View view) {
		// (1, 1) lies inside any view with a non-zero size.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	/** The drawable resource whose image the view shows. */
	static int shown(ImageView view) {
		// Works only when the view shows a BitmapDrawable; any other drawable fails the cast.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}
}
