/*
 * A View that draws a recoloured copy of a source bitmap: each source pixel that differs from the
 * mask background colour becomes the mask colour, with an alpha chosen by the mask mode. update
 * rebuilds the copy pixel by pixel; only setMaskColor and setImage call it, so a new mode or
 * background colour shows only after one of those runs. init sets the mode and background before
 * the colour and loads the image last, so the first rebuild sees every attribute. onSizeChanged
 * sets the rectangle that onDraw stretches the copy into.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import kr.co.altador.R;

import lia.image.ImageUtils;

public class MaskImageColorView extends View {

	public final static int MASK_IMAGE_MODE_TRANSPARENCY = 1;
	public final static int MASK_IMAGE_MODE_TRANSLUCENCY = 2;
	public final static int MASK_IMAGE_MODE_DIFFERENCY = 3;
	
	private int maskImageMode = MASK_IMAGE_MODE_TRANSPARENCY;
	
	private Bitmap image = null;
	private Bitmap dstImage = null;
	
	/**
	 * Destination rectangle; left and top stay 0, and onSizeChanged sets right and bottom to the
	 * view size.
	 */
	private Rect rect = null;
	
	private int maskColor = Color.WHITE;
	
	private int maskBackgroundColor = Color.TRANSPARENT;
	
	public MaskImageColorView (final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public MaskImageColorView (final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public MaskImageColorView (final Context context) {
		super(context);
		init(context, null);
	}
	
	private void init (final Context context, final AttributeSet attrs) {
		this.rect = new Rect(0, 0, 0, 0);
		
		int imageResId = 0;
		int maskColor = this.maskColor;
		int maskBackgroundColor = this.maskBackgroundColor;
		int maskImageMode = this.maskImageMode;
		if(attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
			imageResId = typedArray.getResourceId(R.styleable.common_src, 0);
			maskColor = typedArray.getColor(R.styleable.common_maskColor, maskColor);
			maskBackgroundColor = typedArray.getColor(R.styleable.common_maskBackgroundColor, maskBackgroundColor);
			maskImageMode = typedArray.getInt(R.styleable.common_maskImageMode, maskImageMode);
			typedArray.recycle();
		}
		
		setMaskImageMode(maskImageMode);
		setMaskBackgroundColor(maskBackgroundColor);
		setMaskColor(maskColor);
		if(imageResId != 0) {
			setImageResId(imageResId);
		}
	}
	
	public void setMaskImageMode (int maskImageMode) {
		this.maskImageMode = maskImageMode;
	}
	
	public void setMaskBackgroundColor (final int maskBackgroundColor) {
		this.maskBackgroundColor = maskBackgroundColor;
	}
	
	public void setMaskColor (final int maskColor) {
		this.maskColor = maskColor;
		update();
	}
	
	/**
	 * Returns early until both bitmaps exist, which is the case during init before an image is
	 * loaded.
	 */
	private void update () {
		if(this.image == null || this.dstImage == null) {
			return;
		}
		
		// Clearing first makes pixels that now match the background come out transparent instead
		// of keeping an earlier colour.
		this.dstImage.eraseColor(Color.TRANSPARENT);
		for(int x = 0; x < this.image.getWidth(); x++) {
			for(int y = 0; y < this.image.getHeight(); y++) {
				final int maskPixel = this.image.getPixel(x, y);
				// The comparison is exact ARGB equality: with the default transparent background,
				// a pixel with alpha 0 but non-zero RGB is still recoloured.
				if(maskPixel == this.maskBackgroundColor) {
					continue;
				}
				
				int alpha = 0xFF;
				// Transparency mode copies the source alpha. Translucency mode uses mean
				// brightness, so pure red (255, 0, 0) gives 85. The differency mode and any other
				// value keep 0xFF.
				if(this.maskImageMode == MASK_IMAGE_MODE_TRANSPARENCY) {
					alpha = Color.alpha(maskPixel);
				} else if(this.maskImageMode == MASK_IMAGE_MODE_TRANSLUCENCY) {
					alpha = (Color.red(maskPixel) + Color.blue(maskPixel) + Color.green(maskPixel)) / 3;
				}
				this.dstImage.setPixel(x, y, Color.argb(alpha, Color.red(this.maskColor), Color.green(this.maskColor), Color.blue(this.maskColor)));
			}
		}
		
		super.invalidate();
	}
	
	/**
	 * image must be non-null because its size is read at once; a new ARGB_8888 buffer of the same
	 * size is made, and layout is requested because the measured size depends on the image.
	 */
	public void setImage (final Bitmap image) {
		this.image = image;
		this.dstImage = Bitmap.createBitmap(this.image.getWidth(), this.image.getHeight(), Bitmap.Config.ARGB_8888);
		update();
		super.requestLayout();
	}
	
	/**
	 * Returns the source image, not the recoloured copy that is drawn.
	 */
	public Bitmap getBitmap () {
		return this.image;
	}
	
	public void setImageResId (final int imageResId) {
		setImage(ImageUtils.loadBitmapFromResId(super.getContext(), imageResId));
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST clamps to the image, e.g. a limit of 300 with a 120-wide image gives 120;
		// UNSPECIFIED takes the image size, EXACTLY keeps the given size, and with no image both
		// of the first two give 0.
		if(widthMode == MeasureSpec.AT_MOST) {
			widthSize = Math.min(widthSize, this.image != null ? this.image.getWidth() : 0);
		} else if(widthMode == MeasureSpec.UNSPECIFIED) {
			widthSize = this.image != null ? this.image.getWidth() : 0;
		}
		if(heightMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(heightSize, this.image != null ? this.image.getHeight() : 0);
		} else if(heightMode == MeasureSpec.UNSPECIFIED) {
			heightSize = this.image != null ? this.image.getHeight() : 0;
		}
		super.setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		if(this.dstImage == null) {
			return;
		}
		// A null source rectangle draws the whole copy scaled to fill the view.
		canvas.drawBitmap(this.dstImage, null, this.rect, null);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.rect.right = w;
		this.rect.bottom = h;
	}
}
