/*
 * Declares the contract for a container that holds an indexed list of Page objects, tracks a
 * current index, and moves each page through init, bind and unbind, optionally alongside a Tab.
 * The addPage overloads take the layout resource id, width and height that Page stores. The
 * setIndex family differs in whether the tab, the pager or both are moved, whether a parameter is
 * passed on, and whether a change listener runs.
 */
package lia.page;

import android.content.Context;
import android.view.View;

import lia.component.Tab;

public interface Pager {
    Page getPage();
    Page getPageAt(int index);
    Page addPage(Page page);
    /**
     * Each overload returns a Page, so calls can be chained on the added page.
     */
    Page addPage(Page page, int resId);
    Page addPage(Page page, int resId, int width, int height);
    View getPageView();
    View getPageViewAt(int index);
    int  getPageCount();
    void initPages();
    void bind();
    void bind(Object param);
    void bindAt(int index);
    void bindAt(int index, Object param);
    void unBind();
    void unBindAt(int index);
    void unBindAt(int index, Object param);
    void unBindAt(Object param);
    boolean onBackPressed();
    boolean initPageAt(int index);
    boolean isPageInited();
    boolean isPageInitedAt(int index);
    void setExcuteTabChangeListener(boolean execute);
    boolean setIndex(int index);
    boolean setIndex(int index, Object param);
    boolean setIndexWithoutTab(int index);
    boolean setIndexWithoutTab(int index, Object param);
    /**
     * The boolean chooses, per call, whether the change listener fires.
     */
    boolean setIndexWithoutTab(int index, Object param, boolean excuteOnChangeListener);
    boolean setIndexWithoutTabInPager(int index);
    boolean setIndexWithoutTabInPager(int index, Object param);
    boolean setIndexWithoutTabInPager(int index, Object param, boolean excuteOnChangeListener);
    int  getIndex();
    Context getContext();
    /**
     * Two tab setters are declared: setTab, and setTabWithoutEffect for attaching a tab without
     * its effect.
     */
    void   setTab(Tab tab);
    void   setTabWithoutEffect(Tab tab);
    boolean setTabIndexWithoutPager(int index);
    boolean setTabIndexWithoutPager(int index, Object param);
    boolean setTabIndexWithoutPager(int index, Object param, boolean excuteOnChangeListener);
}
