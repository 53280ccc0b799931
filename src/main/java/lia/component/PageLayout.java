/*
 * Shows one page at a time by stacking each page's view as a child of this FrameLayout and pairing
 * child position i with the Page at position i in pageList. Every added child starts hidden.
 * Switching the index makes the new view visible, then either hides the old view at once or runs
 * an out animation on it and an in animation on the new one, with the out animation hiding the old
 * view when it ends. After the switch, the old page is unbound and the new page is bound,
 * initialising it on first use, and then the change listener runs. A linked Tab is kept in step
 * through setIndex, while the WithoutTab and WithoutPager variants update only one side.
 */
package lia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.altador.R;

import lia.animation.AnimationListenerImpl;
import lia.animation.AnimationUtils;
import lia.page.Page;
import lia.page.Pager;
import lia.util.LayoutUtils;

public class PageLayout extends FrameLayout implements Pager {
    /**
     * Animation type codes: the translate and fade types count up by one from 1, so valid values
     * run from 0 to 5, and getLayoutAnimation matches only 1 to 5.
     */
    public static final int ANIMATION_TYPE_NONE = 0;

    public static final int ANIMATION_TYPE_TRANSLATE_LEFT_TO_RIGHT = 1;

    public static final int ANIMATION_TYPE_TRANSLATE_RIGHT_TO_LEFT = ANIMATION_TYPE_TRANSLATE_LEFT_TO_RIGHT + 1;

    public static final int ANIMATION_TYPE_TRANSLATE_UP_TO_DOWN = ANIMATION_TYPE_TRANSLATE_RIGHT_TO_LEFT + 1;

    public static final int ANIMATION_TYPE_TRANSLATE_DOWN_TO_UP = ANIMATION_TYPE_TRANSLATE_UP_TO_DOWN + 1;

    public static final int ANIMATION_TYPE_FADE = ANIMATION_TYPE_TRANSLATE_DOWN_TO_UP + 1;

    /**
     * Read at every switch, so changing it only affects later switches and never a running
     * animation.
     */
    private int animationType = ANIMATION_TYPE_NONE;

    /**
     * Length handed to AnimationUtils for both the out and the in animation unless XML or
     * setDuration changes it.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 1000;

    private long animationDuration = DEFAULT_ANIMATION_DURATION;

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setDuration(long duration) {
        this.animationDuration = duration;
    }

    /**
     * Called after unbind and bind whenever a switch runs with excuteOnChangeListener set to true.
     */
    protected OnChangeListener onChangeListener = null;

    public void setOnChagneListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Passed by setIndex as the tab's own listener flag when a Tab is linked, so the tab's
     * listener can be silenced for pager-driven changes.
     */
    protected boolean excuteTabChangeListener = true;

    @Override
    public void setExcuteTabChangeListener(boolean excuteTabChangeListener) {
        this.excuteTabChangeListener = excuteTabChangeListener;
    }

    public PageLayout(Context context) {
        super(context);

        init(context, null);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Every constructor runs this, so pageList exists before any addPage. The current field values
     * act as XML defaults, so a missing attribute keeps ANIMATION_TYPE_NONE and 1000.
     */
    private void init(Context context, AttributeSet attrs) {
        pageList = new ArrayList<Page>();

        long duration = animationDuration;
        int animationType = this.animationType;

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common);

            animationType = typedArray.getInteger(R.styleable.common_animationType, animationType);

            // The duration attribute is read as an int, so the long default is narrowed for the
            // lookup and widened again in setDuration.
            duration = typedArray.getInteger(R.styleable.common_duration, (int) duration);

            // Recycling the TypedArray after the last read is required by the Android API.
            typedArray.recycle();
        }

        setAnimationType(animationType);

        setDuration(duration);
    }

    /**
     * Every addView overload on a ViewGroup ends up in this one, so each child, including XML
     * children, starts hidden until a switch makes it visible.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        child.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout and adds it with the given size. The view is appended as the last child
     * and hidden by the override above.
     */
    public void addView(int resId, int width, int height) {
        addView(LayoutUtils.inflateLayout(super.getContext(), resId), width, height);
    }

    /**
     * Position of the visible page. It is -1 before the first switch, so getPage returns null and
     * the first switch has no old view to hide or animate.
     */
    int index = -1;

    /**
     * Registers a Page without adding a child view. The caller is responsible for the child view
     * at the same position, since lookups use one index for both lists.
     */
    public Page addPageWithoutAddView(Page page) {
        pageList.add(page);

        return page;
    }

    /**
     * A child view is added only when resId is non-zero, but the Page is always appended. For
     * example, pages with resIds R1 and 0 give two Pages but one child, and getPageCount returns
     * 1.
     */
    @Override
    public Page addPage(Page page) {
        int resId = page.getResId();

        if (0 != resId) {
            addView(resId, page.getWidth(), page.getHeight());
        }

        addPageWithoutAddView(page);

        return page;
    }

    /**
     * Overwrites the page's resId before adding, so the page keeps its current width and height.
     */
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
     * Pages in the order they were added. Each entry is matched by position with a child view.
     */
    List<Page> pageList = null;

    @Override
    public Page getPageAt(int position) {
        if (position < 0 || position >= pageList.size()) {
            return null;
        }

        return pageList.get(position);
    }

    @Override
    public Page getPage() {
        return getPageAt(index);
    }

    /**
     * Counts child views, not pageList entries, so pages added without a view are not counted.
     */
    @Override
    public int getPageCount() {
        return super.getChildCount();
    }

    @Override
    public int getIndex() {
        return index;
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

    /**
     * Returns false, leaving the index unchanged, only when no child view exists at position.
     * Reselecting the current position changes no visibility but still unbinds and rebinds that
     * page and calls the listener. Example with FADE: going from 0 to 1 shows view 1, keeps view 0
     * visible while it fades out, hides view 0 when its animation ends, and fades view 1 in.
     */
    @Override
    public boolean setIndexWithoutTabInPager(int position, Object param, boolean excuteOnChangeListener) {
        View pageView = getPageViewAt(position);

        if (null == pageView) {
            return false;
        }

        int oldIndex = index;

        View oldPageView = getPageViewAt(oldIndex);

        if (oldIndex != position) {
            pageView.setVisibility(View.VISIBLE);

            // With no animation, or with no previous view such as on the first switch, the old
            // view (if any) is hidden right away.
            if (ANIMATION_TYPE_NONE == getAnimationType() || null == oldPageView) {
                if (null != oldPageView) {
                    oldPageView.setVisibility(View.GONE);
                }
            } else {
                // The old view stays visible while it animates out. Only its end callback hides
                // it.
                oldPageView.setVisibility(View.VISIBLE);

                oldPageView.startAnimation(getLayoutAnimation(oldIndex, true));

                pageView.startAnimation(getLayoutAnimation(position, false));
            }
        }

        // The index is updated before bind and the listener, so code running in them sees the new
        // page through getIndex.
        index = position;

        if (excuteOnChangeListener) {
            // Unbind comes before bind. An old index of -1 has no page, so only the bind runs.
            changePage(oldIndex, index, param);

            if (null != onChangeListener) {
                onChangeListener.onChange(oldIndex, index, param);
            }
        }

        return true;
    }

    private void changePage(int oldIndex, int newIndex, Object param) {
        unBindAt(oldIndex, param);

        bindAt(newIndex, param);
    }

    /**
     * isOut selects the outgoing animation, whose end callback looks up the view at the captured
     * index again and hides it if it still exists. Incoming animations have no callback. Offsets
     * are fractions of the parent's size, so 1.0f means one full parent width or height.
     */
    private Animation getLayoutAnimation(final int index, boolean isOut) {
        switch (animationType) {
            case ANIMATION_TYPE_TRANSLATE_LEFT_TO_RIGHT:
                if (isOut) {
                    // Left to right: the old page slides right by one parent width while the new
                    // page comes in from one width to the left.
                    return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            View pageView = getPageViewAt(index);
                            if (null == pageView) {
                                return;
                            }

                            pageView.setVisibility(View.GONE);
                        }
                    });
                }

                return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, null);
            case ANIMATION_TYPE_TRANSLATE_RIGHT_TO_LEFT:
                if (isOut) {
                    // Right to left: the old page slides out to the left and the new page comes in
                    // from the right.
                    return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            View pageView = getPageViewAt(index);
                            if (null == pageView) {
                                return;
                            }

                            pageView.setVisibility(View.GONE);
                        }
                    });
                }

                return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, null);
            case ANIMATION_TYPE_TRANSLATE_UP_TO_DOWN:
                if (isOut) {
                    // Up to down: the old page moves down by one parent height and the new page
                    // drops in from above.
                    return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, animationDuration, new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            View pageView = getPageViewAt(index);
                            if (null == pageView) {
                                return;
                            }

                            pageView.setVisibility(View.GONE);
                        }
                    });
                }

                return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, null);
            case ANIMATION_TYPE_TRANSLATE_DOWN_TO_UP:
                if (isOut) {
                    // Down to up: the old page moves up by one parent height and the new page
                    // rises in from below.
                    return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, animationDuration, new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            View pageView = getPageViewAt(index);
                            if (null == pageView) {
                                return;
                            }

                            pageView.setVisibility(View.GONE);
                        }
                    });
                }

                return AnimationUtils.translateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, animationDuration, null);
            case ANIMATION_TYPE_FADE:
                if (isOut) {
                    // Fade: the old page goes from opaque to transparent and the new page from
                    // transparent to opaque.
                    return AnimationUtils.alphaAnimation(1.0f, 0.0f, animationDuration, new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            View pageView = getPageViewAt(index);
                            if (null == pageView) {
                                return;
                            }

                            pageView.setVisibility(View.GONE);
                        }
                    });
                }

                return AnimationUtils.alphaAnimation(0.0f, 1.0f, animationDuration, null);
        }

        // Reached for ANIMATION_TYPE_NONE and for any unmatched type value.
        return null;
    }

    @Override
    public boolean setIndex(int position) {
        return setIndex(position, null);
    }

    /**
     * The pager moves first, and because && short-circuits, the tab is only updated when the pager
     * switch succeeded. For example, an out-of-range position returns false and leaves the tab
     * untouched.
     */
    @Override
    public boolean setIndex(int position, Object param) {
        boolean result = setIndexWithoutTabInPager(position, param);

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
     * Returns true when no tab is linked, so setIndex reports only the pager's result.
     */
    @Override
    public boolean setTabIndexWithoutPager(int position, Object param, boolean excuteOnChangeListener) {
        if (null != tab) {
            return tab.setIndexWithoutPager(position, param, excuteOnChangeListener);
        }

        return true;
    }

    Tab tab = null;

    /**
     * Links both sides in one call: this side stores the tab, and the tab is given this pager
     * through setPagerWithoutEffect. Passing null clears only this side.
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
    public void unBindAt(Object param) {
        unBindAt(index, param);
    }

    @Override
    public void unBindAt(int position) {
        unBindAt(position, null);
    }

    /**
     * Calls onUnbind and clears the bound flag without checking whether the page was bound.
     * Positions with no page are ignored.
     */
    @Override
    public void unBindAt(int position, Object param) {
        Page page = getPageAt(position);
        if (null != page) {
            page.onUnbind(param);
            page.setBinded(false);
        }
    }

    @Override
    public void unBind() {
        unBindAt(index);
    }

    /**
     * initPageAt runs first, so onInit always comes before a page's first onBind. The pager is set
     * again on every bind.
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

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(Object param) {
        bindAt(index, param);
    }

    @Override
    public void bindAt(int position) {
        bindAt(position, null);
    }

    /**
     * The range check uses pageList, but the view comes from the children, so a page without a
     * matching child is given a null view. The inited flag makes onInit run only once. The method
     * returns true whether or not it initialised anything.
     */
    @Override
    public boolean initPageAt(int position) {
        if (position < 0 || position >= pageList.size()) {
            return false;
        }

        Page page = getPageAt(position);

        if (!page.isInited()) {
            page.setPager(this);

            page.setView(getPageViewAt(position));

            page.onInit(page.getView());

            page.setInited(true);
        }

        return true;
    }

    /**
     * Loops over the child count. initPageAt skips positions that have no Page.
     */
    @Override
    public void initPages() {
        int count = getPageCount();

        for (int i = 0; i < count; i++) {
            initPageAt(i);
        }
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

    /**
     * Guards child positions, so -1 and positions past the last child give null instead of an
     * exception.
     */
    @Override
    public View getPageViewAt(int position) {
        if (position < 0 || position >= getPageCount()) {
            return null;
        }

        return super.getChildAt(position);
    }

    @Override
    public View getPageView() {
        return getPageViewAt(getIndex());
    }

    /**
     * Makes sure the current page is initialised before it handles back. Returns false when there
     * is no current page, for example before the first switch.
     */
    @Override
    public boolean onBackPressed() {
        Page page = getPageAt(index);
        if (null != page) {
            initPageAt(index);

            return page.onBackPressed();
        }

        return false;
    }

    /**
     * oldIndex is -1 on the first switch and equals newIndex when the current page is selected
     * again.
     */
    public interface OnChangeListener {
        void onChange(int oldIndex, int newIndex, Object param);
    }
}
