/*
 * Adapts a PageViewer to an androidx ViewPager, which asks it for the page count and for the view
 * of each index as pages scroll in and out. When instantiateItem is called it initializes the page
 * if needed, attaches its view sized to the page's width and height, and binds it. When
 * destroyItem is called it detaches that view and unbinds it. With no viewer, the pager has zero
 * pages.
 */
package lia.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import lia.component.PageViewer;

public class PageViewerAdapter extends PagerAdapter {

    private PageViewer pageViewer;

    public PageViewerAdapter(PageViewer pageViewer) {
        this.pageViewer = pageViewer;
    }

    @Override
    public int getCount() {
        if (this.pageViewer == null) return 0;
        return this.pageViewer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        if (this.pageViewer == null) return null;
        // Pages are initialized lazily, only the first time the pager needs that index.
        if (!this.pageViewer.isPageInitedAt(index)) this.pageViewer.initPageAt(index);
        View view = this.pageViewer.getPageViewAt(index);
        Page page = this.pageViewer.getPageAt(index);
        if (view != null && page != null) {
            container.addView(view, new ViewGroup.LayoutParams(page.getWidth(), page.getHeight()));
            // Binding runs only after the view is attached; if the view or page is null nothing is
            // added or bound, and the null view is returned.
            this.pageViewer.bindAt(index, null, false);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return (view == obj);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every live page, so
        // each one is unbound and bound again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object obj) {
        if (this.pageViewer == null) return;
        // The view is looked up by index, not taken from obj, so it must still match what was
        // added for that index.
        View view = this.pageViewer.getPageViewAt(index);
        if (view != null) {
            container.removeView(view);
            this.pageViewer.unBindAt(index, null, false);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }
}
