/*
 * Sets size, weight, margin and gravity on Android views by editing their layout params and
 * passing them back through setLayoutParams. The LinearLayout and FrameLayout setters first get
 * params of the needed subclass from two private converters. These reuse matching params, copy
 * other params into a new instance, or create wrap-content params when the view has none.
 */
package lia.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * View의 LayoutParams 설정 관련 유틸
 *
 *
 */
public final class LayoutParamsUtils {
	/**
	 * Same value as MATCH_PARENT, kept under the older name.
	 */
	public static final int FILL_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * View의 크기를 설정한다.
	 * @param view View
	 * @param width 너비
	 * @param height 높이
	 */
	public static void setLayoutSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view not yet attached may have no params; width and height are still assigned below,
		// so the constructor values only matter for the new object.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		// Setting the params again makes the view request a new layout, which editing the fields
		// alone would not.
		view.setLayoutParams(params);
	}

	/**
	 * View의 높이를 설정한다.
	 * @param view View
	 * @param height 높이
	 */
	public static void setLayoutHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// Only the height is known here, so new params start with WRAP_CONTENT width.
			params = new ViewGroup.LayoutParams(WRAP_CONTENT, height);
		}
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * LinearLayout 안의 View의 weight를 설정한다.
	 */
	public static void setLinearLayoutWeight(View view, float weight) {
		LinearLayout.LayoutParams params = getLinearLayoutParams(view);
		params.weight = weight;
		view.setLayoutParams(params);
	}

	/**
	 * LinearLayout 안의 View의 오른쪽 margin을 설정한다.
	 */
	public static void setLinearLayoutMarginRight(View view, int margin) {
		LinearLayout.LayoutParams params = getLinearLayoutParams(view);
		params.rightMargin = margin;
		view.setLayoutParams(params);
	}

	/**
	 * LinearLayout 안의 View의 아래쪽 margin을 설정한다.
	 */
	public static void setLinearLayoutMarginBottom(View view, int margin) {
		LinearLayout.LayoutParams params = getLinearLayoutParams(view);
		params.bottomMargin = margin;
		view.setLayoutParams(params);
	}

	/**
	 * FrameLayout 안의 View의 gravity를 설정한다.
	 */
	public static void setFrameLayoutGravity(View view, int gravity) {
		FrameLayout.LayoutParams params = getFrameLayoutParams(view);
		params.gravity = gravity;
		view.setLayoutParams(params);
	}

	/**
	 * FrameLayout 안의 View의 왼쪽 margin을 설정한다.
	 */
	public static void setFrameLayoutLeftMargin(View view, int margin) {
		FrameLayout.LayoutParams params = getFrameLayoutParams(view);
		params.leftMargin = margin;
		view.setLayoutParams(params);
	}

	private static LinearLayout.LayoutParams getLinearLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			return (LinearLayout.LayoutParams) params;
		}
		// Checked before the plain-params branch because MarginLayoutParams is a subclass; in the
		// other order, existing margins would be dropped and only width and height copied.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
		}
		if (params != null) {
			return new LinearLayout.LayoutParams(params);
		}
		// With no params at all, the view is sized to its content in both directions.
		return new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
	}

	/**
	 * Same conversion order as getLinearLayoutParams, giving FrameLayout params that keep existing
	 * margins where present.
	 */
	private static FrameLayout.LayoutParams getFrameLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			return (FrameLayout.LayoutParams) params;
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
		}
		if (params != null) {
			return new FrameLayout.LayoutParams(params);
		}
		return new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
	}

	private LayoutParamsUtils() {
	}
}
