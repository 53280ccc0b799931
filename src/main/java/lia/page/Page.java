/*
 * Base class for one page shown by a Pager: it holds the page's view, a link back to its pager, a
 * layout resource id, a size, and two lifecycle flags. Subclasses supply the onInit, onBind and
 * onUnbind hooks. The flags change only through their setters, never from inside this class, so
 * whatever drives the hooks must keep them up to date.
 */
package lia.page;

import android.view.View;

import lia.util.LayoutParamsUtils;

public abstract class Page {

    private boolean inited;
    private boolean binded;
    private View view;
    private Pager pager;
    /**
     * Zero until setResId is called.
     */
    private int resId;
    private int width;
    private int height;

    public Page() {
        this.inited = false;
        this.binded = false;
        this.view = null;
        this.pager = null;
        this.resId = 0;
        // Width and height start as FILL_PARENT, so a page fills its container unless a size is
        // set.
        this.width = LayoutParamsUtils.FILL_PARENT;
        this.height = LayoutParamsUtils.FILL_PARENT;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public boolean isBinded() {
        return this.binded;
    }

    public boolean isInited() {
        return this.inited;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return this.view;
    }

    public View findViewById(int id) {
        // Returns null, rather than throwing, when asked before any view is attached.
        if (this.view == null) return null;
        return this.view.findViewById(id);
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }

    public Pager getPager() {
        return this.pager;
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }
    public abstract void onInit(View view);
    public abstract void onBind(Object param);
    public abstract void onUnbind(Object param);
}
