/*
 * Pager adapter that inflates one viewpager_view layout per entry of the integer list and records
 * which view sits at each position, so callers can fetch a live page through getPageView. Views
 * are recorded when instantiated and dropped when destroyed, and the integers themselves only set
 * the page count.
 */
package kr.co.altador.radio.view.loopviewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kr.co.altador.R;

/**
 * 채널마다 viewpager_view 한 장씩 보여주는 어댑터
 */
public class LoopPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> pageList;

    // 위치별로 화면에 붙어 있는 페이지
    private SparseArray<View> pageViews = new SparseArray<View>();

    public LoopPagerAdapter(Context context, ArrayList<Integer> pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    public View getPageView(int position) {
        return pageViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return pageList == null ? 0 : pageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_view, container, false);
        container.addView(view);
        // Replaces any view recorded earlier for the same position.
        pageViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The entry is removed only if it still points at this view, so a newer view recorded at
        // the same position is kept.
        if (pageViews.get(position) == object) {
            pageViews.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
