package kr.co.altador.radio.view;

import android.content.Context;

/**
 * 공유하기 목록 (home 의 것과 같다)
 */
public class ShareIntentListAdapter extends kr.co.altador.home.ShareIntentListAdapter {

    /**
     * Only passes through to the home adapter and adds no behaviour of its own.
     */
    public ShareIntentListAdapter(Context context, int layoutId, Object[] items) {
        super(context, layoutId, items);
    }
}
