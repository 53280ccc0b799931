package kr.co.altador.radio.view.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 온에어 채널 페이지를 넘겨보는 ViewPager (위치 = 채널 번호)
 */
public class LoopViewPager extends ViewPager {

    /**
     * Behaves as a plain ViewPager. The two constructors serve creation in code and layout
     * inflation.
     */
    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
