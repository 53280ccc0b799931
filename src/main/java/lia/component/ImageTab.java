/*
 * Shows a tab bar as one stretched image per tab and switches the displayed bitmap when the
 * selected index changes. Each addTabImageResId call loads a bitmap, appends it and bumps the
 * inherited tab count, so bitmap positions and tab indexes stay aligned. The single ImageView is
 * sized by setScale and listens for touches. A press is mapped to a tab index by splitting the
 * view's length along the orientation into equal parts. Both index setters swap the image only
 * after the parent accepts the new index.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.altador.R;

import lia.image.ImageUtils;
import lia.util.LayoutParamsUtils;

public class ImageTab extends Tab{
    public static int
    SCALE_WRAP = 0,
    SCALE_FIT = 1;

    private int scale = SCALE_WRAP;

    private ArrayList<Bitmap> bitmapList = null;
    private ImageView imageView = null;

    public ImageTab(Context context) {
        super(context);
        init(context, null);
    }
    
    public ImageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Starts from the current scale (wrap), so a layout without the scale attribute keeps that
        // default.
        int scale = this.scale;

        bitmapList = new ArrayList<Bitmap>();
        super.addView(imageView = new ImageView(context));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnTouchListener(onImageViewTouchListener);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);

            scale = a.getInt(R.styleable.common_scale, scale);

            a.recycle();
        }
        setScale(scale);
    }

    @Override
    public boolean setIndex(int index, Object param) {
        if(false == super.setIndex(index, param)) return false;

        changeTabImage(index);

        return true;
    }

    @Override
    public boolean setIndexWithoutPager(int index, Object param) {
        if(false == super.setIndexWithoutPager(index, param)) return false;

        changeTabImage(index);

        return true;
    }

    protected void changeTabImage(int index) {
        Bitmap bitmap = bitmapList.get(index);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 탭의 이미지를 추가한다.
     * @param defaultResId - 탭 이미지 리소스 값
     */
    public void addTabImageResId(int defaultResId) {
        Bitmap bitmap = ImageUtils.loadBitmapFromResId(super.getContext(), defaultResId);
        // A resource that fails to load adds no tab, which keeps the bitmap list size and the tab
        // count equal.
        if(bitmap == null) return ;

        bitmapList.add(bitmap);
        super.plusTabCount();
    }

    /**
     * 탭의 모양을 설정한다.
     * @param scale - 탭 scale [wrap: 자식뷰의 크기에 맞춤, fit: 자식뷰 들에게 fit을 적용함.]
     */
    public void setScale(int scale) {
        // Fit makes the image view match the parent in both dimensions, and wrap sizes it to its
        // content.
        int size = (scale == SCALE_FIT) ? android.view.ViewGroup.LayoutParams.MATCH_PARENT : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParamsUtils.setLayoutSize(imageView, size, size);
        this.scale = scale;
    }

    /**
     * 탭의 모양을 설정한다.
     * @return 탭의 scale값을 리턴 [wrap: 자식뷰의 크기에 맞춤, fit: 자식뷰 들에게 fit을 적용함.]
     */
    public int getScale() {
        return scale;
    }

    private View.OnTouchListener onImageViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int length = getOrientation() == LinearLayout.HORIZONTAL ? view.getWidth() : view.getHeight(); //실제 이미지가 들어갈 길이를 구하고
                // Example: a horizontal view 300 px wide with 3 tabs gives parts of 100 px, so a
                // press at x = 250 yields 250 / 100 = 2, the third tab.
                int index = (int) ((getOrientation() == LinearLayout.HORIZONTAL ? event.getX() : event.getY()) / ((float)length / getTabCount())); //이미지 길이를 기반으로 탭의 인덱스를 구하여
                setIndex(index);
                return true;
            }
            return false;
        }
    };

}
