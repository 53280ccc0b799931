/*
 * Custom view that draws one bitmap stretched to fill its current bounds. The bitmap comes from
 * setBitmap, from setImageResId, or from the common_src attribute read in init. onMeasure sizes
 * the view from the bitmap for AT_MOST and UNSPECIFIED specs, and onSizeChanged keeps the
 * destination rect equal to the view size. onDraw then draws the bitmap into that rect.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import kr.co.altador.R;

import lia.image.ImageUtils;

public class BitmapView extends View {
  private Bitmap bitmap = null;
  
  private Rect rect;
  
  
  public BitmapView(Context context) {
    super(context);
    init(context, null);
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    
    super.invalidate();
  }
  
  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setImageResId(int resId) {
    bitmap = ImageUtils.loadBitmapFromResId(super.getContext(), resId);
    // A new resource image may change the measured size, so layout is requested before the redraw.
    super.requestLayout();
    super.invalidate();
  }

  /**
   * xml
   */
  public BitmapView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  /**
   * xml
   */
  public BitmapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    rect = new Rect(0, 0, 0, 0);
    
    int resId = 0;
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
      resId = typedArray.getResourceId(R.styleable.common_src, 0);
      typedArray.recycle();
    }
    // A resource id of 0 means common_src was absent, so no image is loaded.
    if (resId != 0)
      setImageResId(resId);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // xml에서 wrap_content라면, 비트맵 크기를 넘지 않게 한다.
    switch (widthMode) {
    // AT_MOST caps the width at the bitmap's width: a 500px limit with a 200px-wide bitmap gives
    // 200, and with no bitmap gives 0. EXACTLY keeps the size it was given.
    case MeasureSpec.AT_MOST:
      widthSize = Math.min(widthSize, bitmap != null ? bitmap.getWidth() : 0);
      break;
    case MeasureSpec.UNSPECIFIED:
      widthSize = bitmap != null ? bitmap.getWidth() : 0;
      break;
    }
    switch (heightMode) {
    case MeasureSpec.AT_MOST:
      heightSize = Math.min(heightSize, bitmap != null ? bitmap.getHeight() : 0);
      break;
    case MeasureSpec.UNSPECIFIED:
      heightSize = bitmap != null ? bitmap.getHeight() : 0;
      break;
    }

    super.setMeasuredDimension(widthSize, heightSize);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (bitmap == null)
      return;
    // A null source rect takes the whole bitmap and scales it into rect, so the aspect ratio can
    // change.
    canvas.drawBitmap(bitmap, null, rect, null);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // left and top stay 0, so rect always matches the view's own size.
    rect.right = w;
    rect.bottom = h;
 }

}
