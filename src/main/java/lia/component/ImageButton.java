/*
 * ImageView that acts as a two-state button, showing either a default or a clicked bitmap. The
 * clicked flag is the held state set by setClicked, while setClickedWithoutFlag only swaps the
 * shown bitmap, which onTouchEvent uses for press feedback. Bitmaps come from resource ids through
 * ImageUtils or are set directly. While clickable, its own touch handling replaces ImageView's and
 * calls the stored listener on release.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import kr.co.altador.R;

import lia.image.ImageUtils;

public class ImageButton extends ImageView implements ButtonComponent {
	private Bitmap defaultBitmap = null;
	private Bitmap clickedBitmap = null;
	
	/**
	 * clicked is the held selection; clickable decides whether onTouchEvent uses this class's
	 * press handling or ImageView's.
	 */
	private boolean clicked = false;
	private boolean clickable = true;
	
	private View.OnClickListener onClickListener = null;
	
    public ImageButton(Context context) {
        super(context);
        init(context, null);
    }
    
    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public ImageButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * With doInit false the attributes are not read at all, and they are never passed to the
     * superclass.
     */
    public ImageButton(Context context, boolean doInit, AttributeSet attrs) {
        super(context);
        if(doInit) {
        	init(context, attrs);
        }
    }
    
    /**
     * 버튼 초기화.
     * @param context - 컨텍스트
     * @param attrs - xml 설정
     */
    
    private void init(Context context, AttributeSet attrs) {
    	if (attrs != null) {
	    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
	    	
	    	// A missing attribute gives resource id 0, which is still passed to the loader;
	    	// clickable defaults to true.
	    	setDefaultResId(a.getResourceId(R.styleable.common_src, 0));
	    	setClickedResId(a.getResourceId(R.styleable.common_srcClicked, 0));
	    	setClickable(a.getBoolean(R.styleable.common_clickable, true));
	    	a.recycle();
    	}
    }
    
    public int getDefaultResWidth() {
    	// Each of these size getters returns -1 while its bitmap is unset.
    	return defaultBitmap == null ? -1 : defaultBitmap.getWidth();
    }
    
    public int getDefaultResHeight() {
    	return defaultBitmap == null ? -1 : defaultBitmap.getHeight();
    }
    
    public int getClickedResWidth() {
    	return clickedBitmap == null ? -1 : clickedBitmap.getWidth();
    }
    
    public int getClickedResHeight() {
    	return clickedBitmap == null ? -1 : clickedBitmap.getHeight();
    }
    
    /**
     * 버튼 아이콘 로딩.
     * @param defaultResId - 버튼 아이콘 리소스 값.
     */
    
	public void setDefaultResId(int defaultResId) {
		setDefaultBitmap(ImageUtils.loadBitmapFromResId(super.getContext(), defaultResId));
	}
	
	/**
	 * 기본 버튼 아이콘을 설정한다.
	 * @param defaultBitmap - 기본 아이콘 <Bitmap>.
	 */
	
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
		// The image is refreshed only while the button shows its default state, so a clicked
		// button keeps its clicked image.
		if (!clicked) {
			setClickedWithoutFlag(clicked);
		}
	}
	
	/**
	 * 클릭 후 버튼 아이콘을 설정한다.
	 * @param clickedResId - 클릭 후 아이콘 리소스 값.
	 */
	public void setClickedResId(int clickedResId) {
		setClickedBitmap(ImageUtils.loadBitmapFromResId(super.getContext(), clickedResId));
	}
	
	/**
	 * 클릭 후 버튼 아이콘을 설정한다.
	 * @param clickedBitmap - 클릭 후 아이콘 <Bitmap>.
	 */
	
	public void setClickedBitmap(Bitmap clickedBitmap) {
		this.clickedBitmap = clickedBitmap;
		if (clicked) {
			setClickedWithoutFlag(clicked);
		}
	}
	
	/**
	 * 클릭 유무에 따라 버튼을 설정한다.(Listener 호출 없이.)
	 * @param clicked - 클릭 유무 <boolean>.
	 */
	
	@Override
	public boolean setClickedWithoutFlag(boolean clicked) {
		Bitmap buttonBitmap = clicked ? clickedBitmap : defaultBitmap;
		// With no bitmap for the requested state the current image stays and false is returned.
		if (buttonBitmap == null) {
			return false;
		}
		super.setImageBitmap(buttonBitmap);
		return true;
	}
	
	@Override
	public boolean isClicked() {
		return clicked;
	}
	
	@Override
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
		setClickedWithoutFlag(clicked);
	}
	
	@Override
	public boolean isClickable() {
		return clickable;
	}
	
	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When not clickable, touches go to ImageView's own handling.
		if (!clickable) {
			return super.onTouchEvent(event);
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press shows the clicked image without changing the clicked flag.
				setClickedWithoutFlag(true);
				return true;
				
			case MotionEvent.ACTION_UP:
				// After the listener runs, ACTION_UP falls through to the cancel handling, which
				// restores the image, and then returns true.
				if (onClickListener != null) {
					onClickListener.onClick(this);
				}
				
			case MotionEvent.ACTION_CANCEL:
				
			case MotionEvent.ACTION_OUTSIDE:
				setUnclickedWhenTouch();
				
			case MotionEvent.ACTION_MOVE:
				return true;
		}
		return false;
	}
	
	public void setUnclickedWhenTouch() {
		// A button whose flag is set keeps its clicked image; otherwise the default image is shown
		// again.
		if(clicked) return;
		
		setClickedWithoutFlag(false);
	}
}
