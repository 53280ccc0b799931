/*
 * A ViewPager that keeps its own ordered list of Page objects and feeds them to a
 * PageViewerAdapter, calling notifyDataSetChanged after each add or remove. Pages are set up
 * lazily: initPageAt inflates a page's layout from its resource id and calls onInit once, and
 * bindAt and unBindAt pass a parameter to the page's onBind and onUnbind. Position changes come in
 * two ways: programmatic setIndex calls, and ViewPager selection callbacks installed in init. Both
 * can forward the position to an optional linked Tab. Callers may also register their own
 * listeners for selection, scroll and scroll-state events.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lia.page.Page;
import lia.page.PageViewerAdapter;
import lia.page.Pager;
import lia.util.LayoutUtils;

public class PageViewer extends ViewPager implements Pager {
    public PageViewer(Context context) {
        super(context);

        init(context, null);
    }

    public PageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, null);
    }

    /**
     * Passed as the listener flag whenever the pager forwards a position to the tab, both from a
     * swipe selection and from setIndex, so it decides whether the tab runs its own change
     * handling.
     */
    protected boolean excuteTabChangeListener = true;

    @Override
    public void setExcuteTabChangeListener(boolean excuteTabChangeListener) {
        this.excuteTabChangeListener = excuteTabChangeListener;
    }

    /**
     * Both constructors route here. The page list and adapter must exist before any addPage call,
     * and the internal page-change listener is installed here. Callers who want page events should
     * use the three setters below, because they receive events from this listener.
     */
    private void init(Context context, AttributeSet attrs) {
        pageList = new ArrayList<Page>();

        pageViewerAdapter = new PageViewerAdapter(this);
        super.setAdapter(pageViewerAdapter);

        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab is updated before the caller's selection listener runs, so that listener
                // sees the tab already on the new position.
                setTabIndexWithoutPager(position, null, excuteTabChangeListener);

                excuteOnPageSelectedListener(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                excuteOnPageScrolledListener(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                excuteOnPageScrollStateChangedListener(state);
            }
        });
    }

    private void excuteOnPageScrolledListener(int position, float positionOffset, int positionOffsetPixels) {
        if (null != onPageScrolledListener) {
            onPageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    private void excuteOnPageScrollStateChangedListener(int state) {
        if (null != onPageScrollStateChangedListener) {
            onPageScrollStateChangedListener.onPageScrollStateChanged(state);
        }
    }

    private void excuteOnPageSelectedListener(int position) {
        if (null != onPageSelectedListener) {
            onPageSelectedListener.onPageSelected(position);
        }
    }

    /**
     * Pages are compared by reference, not equals, when removed. The adapter presumably reads this
     * list through the Pager interface it is given.
     */
    private List<Page> pageList = null;

    private PageViewerAdapter pageViewerAdapter = null;

    public void setOnPageScrolledListener(OnPageScrolledListener onPageScrolledListener) {
        this.onPageScrolledListener = onPageScrolledListener;
    }

    public void setOnPageScrollStateChangedListener(OnPageScrollStateChangedListener onPageScrollStateChangedListener) {
        this.onPageScrollStateChangedListener = onPageScrollStateChangedListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    /**
     * Every overload ends here. The page is appended and the adapter refreshed at once, so batch
     * adds cost one notify each.
     */
    @Override
    public Page addPage(Page page) {
        pageList.add(page);

        update();

        return page;
    }

    @Override
    public Page addPage(Page page, int resId) {
        page.setResId(resId);

        return addPage(page);
    }

    @Override
    public Page addPage(Page page, int resId, int width, int height) {
        page.setResId(resId);

        page.setWidth(width);

        page.setHeight(height);

        return addPage(page);
    }

    /**
     * All occurrences of the same instance are removed. After a removal, i and count are stepped
     * back so the element that shifted into slot i is checked too. For example, removing A from
     * [A,B,A]: index 0 is removed, giving [B,A]; index 0 (B) is kept; index 1 (A) is removed,
     * leaving [B].
     */
    public void removePage(Page page) {
        int count = pageList.size();
        Page removeItem = null;

        for (int i = 0; i < count; i++) {
            removeItem = pageList.get(i);
            if (removeItem == page) {
                pageViewerAdapter.destroyItem(this, i, page.getView());

                pageList.remove(i);

                i--;
                count--;

            }
        }

        update();
    }

    /**
     * Removes from the head count times, with count read once before the loop. The adapter's
     * destroyItem is called only for pages that have a view, but every slot is still dropped.
     */
    public void removeAllPages() {
        Page page = null;
        View pageView = null;
        for (int i = 0, count = pageList.size(); i < count; i++) {
            page = pageList.get(0);

            if (null != page) {
                pageView = page.getView();
                if (pageView != null) {
                    pageViewerAdapter.destroyItem(this, 0, pageView);
                }
            }

            pageList.remove(0);
        }

        update();
    }

    public void update() {
        pageViewerAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions give null instead of throwing. Most lookups below rely on this, for
     * example getIndex on an empty pager.
     */
    @Override
    public Page getPageAt(int position) {
        if (position < 0 || position >= pageList.size()) {
            return null;
        }

        return pageList.get(position);
    }

    @Override
    public Page getPage() {
        return getPageAt(super.getCurrentItem());
    }

    @Override
    public int getPageCount() {
        return pageList.size();
    }

    @Override
    public boolean setIndexWithoutTab(int position) {
        return setIndexWithoutTab(position, null);
    }

    @Override
    public boolean setIndexWithoutTab(int position, Object param) {
        return setIndexWithoutTab(position, param, true);
    }

    @Override
    public boolean setIndexWithoutTab(int position, Object param, boolean excuteOnChangeListener) {
        return setIndexWithoutTabInPager(position, param, excuteOnChangeListener);
    }

    @Override
    public boolean setIndexWithoutTabInPager(int position) {
        return setIndexWithoutTabInPager(position, null);
    }

    @Override
    public boolean setIndexWithoutTabInPager(int position, Object param) {
        return setIndexWithoutTabInPager(position, param, true);
    }

    @Override
    public boolean setIndexWithoutTabInPager(int position, Object param, boolean excuteOnChangeListener) {
        return setIndexWithoutTabInPager(position, param, excuteOnChangeListener, true);
    }


    /**
     * Returns false without moving if the position is outside 0 to count-1. When the flag is set,
     * the current page is unbound and the target is bound before the move, with the binded flags
     * left unchanged. If position equals the current index, the same page is unbound and then
     * bound again.
     */
    public boolean setIndexWithoutTabInPager(int position, Object param, boolean excuteOnChangeListener, boolean smooth) {
        if (position < 0 || getPageCount() <= position) {
            return false;
        }
        if (excuteOnChangeListener) {
            unBindAt(getIndex(), param, false);

            bindAt(position, param, false);
        }

        super.setCurrentItem(position, smooth);

        return true;
    }

    @Override
    public boolean setIndex(int position) {
        return setIndex(position, null);
    }

    @Override
    public boolean setIndex(int position, Object param) {
        return setIndex(position, param, true);
    }

    /**
     * The pager moves first. The tab is only touched if the move succeeded, because &&
     * short-circuits, so an invalid position leaves both unchanged and returns false.
     */
    public boolean setIndex(int position, Object param, boolean excuteOnChangeListener) {
        boolean result = setIndexWithoutTabInPager(position, param, excuteOnChangeListener);

        if (null != tab) {
            result = result && setTabIndexWithoutPager(position, param, excuteTabChangeListener);
        }

        return result;
    }

    @Override
    public boolean setTabIndexWithoutPager(int position) {
        return setTabIndexWithoutPager(position, null);
    }

    @Override
    public boolean setTabIndexWithoutPager(int position, Object param) {
        return setTabIndexWithoutPager(position, param, true);
    }

    /**
     * With no tab linked, this reports success, so setIndex's result depends only on the pager.
     */
    @Override
    public boolean setTabIndexWithoutPager(int position, Object param, boolean excuteOnChangeListener) {
        if (null != tab) {
            return tab.setIndexWithoutPager(position, param, excuteOnChangeListener);
        }

        return true;
    }

    private Tab tab = null;

    /**
     * A null tab clears the link on this side only. A non-null tab is stored here and then told
     * about this pager through setPagerWithoutEffect.
     */
    @Override
    public void setTab(Tab tab) {
        setTabWithoutEffect(tab);

        if (null == tab) {
            return;
        }

        tab.setPagerWithoutEffect(this);
    }

    @Override
    public void setTabWithoutEffect(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void unBindAt(int position) {
        unBindAt(position, null);
    }

    @Override
    public void unBindAt(Object param) {
        unBindAt(getIndex(), param);
    }

    @Override
    public void unBind() {
        unBindAt(null);
    }

    @Override
    public void unBindAt(int position, Object param) {
        unBindAt(position, param, true);
    }

    /**
     * The page's onUnbind always runs. The binded flag is cleared only when the last argument is
     * true, which is the case on the public paths but not inside setIndexWithoutTabInPager.
     */
    public void unBindAt(int position, Object param, boolean excuteOnPageBinded) {
        Page page = getPageAt(position);
        if (null != page) {
            page.onUnbind(param);
            if (excuteOnPageBinded) {
                page.setBinded(false);
            }
        }
    }

    /**
     * Makes sure the page is inited before onBind, so onBind can use the inflated view. setPager
     * is called again even though initPageAt sets it on the first init.
     */
    @Override
    public void bindAt(int position, Object param) {
        Page page = getPageAt(position);
        if (null != page) {
            initPageAt(position);

            page.setPager(this);

            page.onBind(param);

            page.setBinded(true);
        }
    }


    /**
     * Same as the two-argument bindAt except that the binded flag is set only when asked. The
     * index-change path passes false.
     */
    public void bindAt(int position, Object param, boolean excuteOnPageBinded) {
        Page page = getPageAt(position);
        if (null != page) {
            initPageAt(position);

            page.setPager(this);

            page.onBind(param);

            if (excuteOnPageBinded) {
                page.setBinded(true);
            }
        }
    }

    @Override
    public void bindAt(int position) {
        bindAt(position, null);
    }

    @Override
    public void bind(Object param) {
        bindAt(getIndex(), param);
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public int getIndex() {
        return super.getCurrentItem();
    }

    /**
     * The inited flag makes this run once per page: it inflates the page's resource id, stores the
     * view, then calls onInit with that view. Returns true whenever the page exists, even if it
     * was already inited.
     */
    @Override
    public boolean initPageAt(int position) {
        Page page = getPageAt(position);

        if (null == page) {
            return false;
        }

        if (!page.isInited()) {
            page.setPager(this);

            page.setView(LayoutUtils.inflateLayout(page.getResId()));

            page.onInit(page.getView());

            page.setInited(true);
        }

        return true;
    }

    @Override
    public boolean isPageInitedAt(int position) {
        Page page = getPageAt(position);
        if (null == page) {
            return false;
        }

        return page.isInited();
    }

    @Override
    public boolean isPageInited() {
        return isPageInitedAt(getIndex());
    }

    @Override
    public View getPageViewAt(int position) {
        Page page = getPageAt(position);
        if (null == page) {
            return null;
        }

        return page.getView();
    }

    @Override
    public View getPageView() {
        return getPageViewAt(getIndex());
    }

    /**
     * Forces every page to inflate now instead of waiting for its first bind, view lookup or back
     * press.
     */
    @Override
    public void initPages() {
        int count = getPageCount();

        for (int i = 0; i < count; i++) {
            initPageAt(i);
        }
    }

    /**
     * The current page is inited first so its back handler can rely on its view. With no page at
     * the index, the press is reported as not handled.
     */
    @Override
    public boolean onBackPressed() {
        int index = getIndex();
        Page page = getPageAt(index);
        if (null != page) {
            initPageAt(index);

            return page.onBackPressed();
        }

        return false;
    }

    private OnPageSelectedListener onPageSelectedListener = null;

    private OnPageScrolledListener onPageScrolledListener = null;

    private OnPageScrollStateChangedListener onPageScrollStateChangedListener = null;

    public interface OnPageScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    public interface OnPageScrollStateChangedListener {
        void onPageScrollStateChanged(int state);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private static final boolean DEFAULT_SMOOTH_SCROLL = true;
}
