/*
 * A vertical scroll container that passes item additions, clears and visible-range requests to a
 * layout that a subclass supplies through setGalleryLayout. On each scroll change it first asks
 * the layout to update items around the current viewport, then checks whether the bottom was
 * reached and, if so, calls the scroll-end listener. add and checkScrollEnd use the layout with no
 * null check, so it must be set before items are added or scrolling begins.
 */
package lia.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

import kr.co.altador.R;

public abstract class GalleryComponent extends ScrollView {
	public static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
	public interface OnScrollEndListener {
		public void onScrollEnd(GalleryComponent gallery);
	}
	private OnScrollEndListener onScrollEndListener = null;
	private GalleryLayoutComponent galleryLayoutComponent = null;
	public GalleryComponent(Context context) {
		super(context);
		init(context, null);
	}
	public GalleryComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public GalleryComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	/**
	 * XML attributes can set a background image and color; without attributes, or without the
	 * color attribute, the background is white. Fading edges are switched off in every case.
	 */
	private void init(Context context, AttributeSet attrs) {
		int backgroundColor = DEFAULT_BACKGROUND_COLOR;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);
			setBackgroundImageResId(typedArray.getResourceId(R.styleable.common_backgroundImage, 0));
			backgroundColor = typedArray.getColor(R.styleable.common_backgroundColor, DEFAULT_BACKGROUND_COLOR);
			typedArray.recycle();
		}
		super.setBackgroundColor(backgroundColor);
		super.setVerticalFadingEdgeEnabled(false);
		super.setFadingEdgeLength(0);
	}
	
	protected void setGalleryLayout(GalleryLayoutComponent galleryLayoutComponent) {
		this.galleryLayoutComponent = galleryLayoutComponent;
	}
	/**
	 * A resource id of 0 means no image was given, so the current background is kept.
	 */
	public void setBackgroundImageResId(int rId) {
		if (rId == 0) {
			return;
		}
		super.setBackgroundResource(rId);
	}
	
	public void add(GalleryItem galleryItem) {
		galleryLayoutComponent.add(galleryItem);
	}
	
	public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
		this.onScrollEndListener = onScrollEndListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		request();
		checkScrollEnd();
	}
	
	protected void checkScrollEnd() {
		// Fires only on an exact match of the viewport bottom with the layout height, e.g. scrollY
		// 700 plus height 300 against a 1000-pixel layout.
		if (super.getScrollY() + super.getHeight() == galleryLayoutComponent.getHeight()) {
			excuteOnScrollEndListener();
		}
	}
	
	protected void excuteOnScrollEndListener() {
		if (onScrollEndListener != null) {
			onScrollEndListener.onScrollEnd(this);
		}
	}
	
	/**
	 * Uses the visible window, from the scroll offset down one view height, as the request range.
	 */
	public void request() {
		request(super.getScrollY(), super.getScrollY() + super.getHeight());
	}
	/****************************************
	* top : Request range(compute cache range) top position
	* bottom : Request range bottom position 
	* *****************************************/ 
	public void request(int top, int bottom) {
		// Before a layout is set, requests and clears do nothing.
		if (galleryLayoutComponent != null) {
			galleryLayoutComponent.request(top, bottom);
		}
	}
	
	public void clear() {
		if (galleryLayoutComponent != null) {
			galleryLayoutComponent.clear();
		}
	}
}
