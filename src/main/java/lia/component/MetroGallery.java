/*
 * A gallery component that builds a MetroGalleryLayout from a column count and a padding, then
 * installs it as both its child view and its gallery layout. Every constructor funnels into init
 * and passes -1 for any value the caller did not supply; -1 selects the class default. XML
 * attributes, when present, override either the supplied value or the default.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kr.co.altador.R;

import lia.gallery.GalleryComponent;
import lia.gallery.MetroGalleryLayout;
import lia.util.LayoutParamsUtils;

public class MetroGallery extends GalleryComponent {

	public static final int DEFAULT_COLUMN_COUNT = 3;
	public static final int DEFAULT_PADDING = 1;

	public MetroGallery (final Context context) {
		super(context);
		init(context, null, -1, -1);
	}
	
	public MetroGallery (final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1, -1);
	}

	public MetroGallery (final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, -1, -1);
	}
	
	/**
	 * Here the arguments come as padding then columns, but init takes columns then padding, so the
	 * call passes them in swapped order.
	 */
	public MetroGallery (final int padding, final int columnCount, final Context context) {
		super(context);
		init(context, null, columnCount, padding);
	}
	
	public MetroGallery (final int padding, final int columnCount, final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, columnCount, padding);
	}

	public MetroGallery (final int padding, final int columnCount, final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, columnCount, padding);
	}
	
	private void init (final Context context, final AttributeSet attrs, final int columnCount, final int padding) {
		// -1 means the value was not supplied. For example, MetroGallery(context) ends up with 3
		// columns and padding 1 unless attrs set them.
		int currentColumnCount = columnCount == -1 ? DEFAULT_COLUMN_COUNT : columnCount;
		int currentPadding = padding == -1 ? DEFAULT_PADDING : padding;
		
		if(attrs != null) {
			// Each attribute falls back to the value computed above when it is absent in XML. The
			// TypedArray is recycled right after reading because these arrays are pooled.
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
			currentPadding = typedArray.getDimensionPixelOffset(R.styleable.common_padding, currentPadding);
			currentColumnCount = typedArray.getColor(R.styleable.common_columnCount, currentColumnCount);
			typedArray.recycle();
		}
		
		final MetroGalleryLayout galleryLayout = new MetroGalleryLayout(context, currentColumnCount, currentPadding);
		// The layout fills the parent's width and wraps its content in height.
		super.addView(galleryLayout, LayoutParamsUtils.FILL_PARENT, LayoutParamsUtils.WRAP_CONTENT);
		super.setGalleryLayout(galleryLayout);
	}
}
