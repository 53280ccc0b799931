/*
 * Builds a loading popup on the lia Popup base, passing it the layout resource and optional bind
 * listener, keeping the caller's Context, and showing through the base show.
 */
package kr.co.altador.popup;

import android.content.Context;

import lia.popup.Popup;

public class PopupLoading extends Popup {
    
    private Context context;
    
    public PopupLoading(Context context, int layoutResID) {
        super(context, layoutResID);
        initLayout(context);
    }
    
    public PopupLoading(Context context, int layoutResID, OnBindListener listener) {
        super(context, layoutResID, listener);
        initLayout(context);
    }
    
    /**
     * Both constructors call this after super(...), so context is stored only once the base Popup
     * has been built.
     */
    public void initLayout(Context context) {
        this.context = context;
    }
    
    @Override
    public void show() {
        super.show();
    }
    
}
