package lia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * 비트맵의 가로 세로 비율을 유지하는 {@link BitmapView}.<br>
 * 높이는 너비 * 비트맵 높이 / 비트맵 너비가 된다.
 */
public class RatioBitmapView extends BitmapView {
	public RatioBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 이미지를 바꾸고 비율에 맞게 다시 배치한다.
	 */
	@Override
	public void setImageResId(int resId) {
		super.setImageResId(resId);
		super.requestLayout();
		super.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Bitmap bitmap = getBitmap();
		if (bitmap == null || bitmap.getWidth() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// wrap_content라면 비트맵 너비를 넘지 않게 한다.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			widthSize = Math.min(widthSize, bitmap.getWidth());
			break;
		case MeasureSpec.UNSPECIFIED:
			widthSize = bitmap.getWidth();
			break;
		}

		int heightSize = (int) ((long) widthSize * bitmap.getHeight() / bitmap.getWidth());
		super.setMeasuredDimension(widthSize, heightSize);
	}
}
