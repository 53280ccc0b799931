/*
 * Shows a list of items as a popup placed directly under an anchor view. applyView sizes the popup
 * to the anchor's width and sets its top edge at the anchor's bottom edge in window coordinates.
 * onCreate finds the list view, gives it the row layout, background and items, then adds three
 * listeners. The prepare listener writes each item's text, the state listener recolours a row
 * while it is touched, and the click listener dismisses the popup and reports the chosen row.
 * Colours come from the constants unless the ten-argument constructor replaces them.
 */
package lia.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import kr.co.altador.R;

import lia.component.FontTextView;
import lia.component.ListAdapterView;
import lia.list.ListAdapterComponent;
import lia.util.DimenUtils;

public class DropDownPopup extends LayoutPopup {

    /**
     * The one-argument applyView uses this height, converted from dp to pixels for the device.
     */
    private static final int DEFAULT_HEIGHT_DP = 150;
    private static final int DEFAULT_TEXT_BACKGROUND          = Color.rgb(45, 45, 45);
    private static final int DEFAULT_TEXT_BACKGROUND_SELECTED = Color.rgb(2, 147, 203);
    private static final int DEFAULT_TEXT_SELECTED            = Color.rgb(255, 255,255);
    private static final int DEFAULT_TEXT_DEFAULT             = Color.rgb(137, 153, 153);

    private int textBackgroundColorDefault;
    private int textBackgroundColorClicked;
    private int textColorClicked;
    private int textColorDefault;
    private int listResId;
    private int listLayoutResId;
    private int textResId;
    /**
     * Kept as the given reference and handed to the list view in onCreate; every row shows its
     * item's toString().
     */
    List<Object> list;
    ListAdapterView listView;

    public interface OnSelectedListener {
        void onSelected(int index, Object item);
    }

    /**
     * May stay null, in which case a click only dismisses the popup.
     */
    OnSelectedListener onSelectedListener;

    public DropDownPopup(Context context, List<Object> list, int popupLayoutResId, int listLayoutResId, int listResId, int textResId,
                         int textBackgroundColorDefault, int textBackgroundColorClicked, int textColorClicked, int textColorDefault) {
        // The six-argument constructor sets the default colours first; the lines below then
        // overwrite them with the caller's values.
        this(context, list, popupLayoutResId, listLayoutResId, listResId, textResId);
        this.textBackgroundColorDefault = textBackgroundColorDefault;
        this.textBackgroundColorClicked = textBackgroundColorClicked;
        this.textColorClicked = textColorClicked;
        this.textColorDefault = textColorDefault;
    }

    public DropDownPopup(Context context, List<Object> list, int popupResId, int listLayoutResId, int listResId, int textResId) {
        super(context, popupResId);

        this.textBackgroundColorDefault = DEFAULT_TEXT_BACKGROUND;
        this.textBackgroundColorClicked = DEFAULT_TEXT_BACKGROUND_SELECTED;
        this.textColorClicked = DEFAULT_TEXT_SELECTED;
        this.textColorDefault = DEFAULT_TEXT_DEFAULT;
        this.list = list;
        this.listLayoutResId = listLayoutResId;
        this.listResId = listResId;
        this.textResId = textResId;
    }

    public DropDownPopup(Context context, List<Object> list) {
        // Uses the bundled popup layout, row layout, list id and text id.
        this(context, list, R.layout.popup_dropdown, R.layout.list_dropdown, R.id.dropdown_list, R.id.list_dropdown_text);
    }

    public void applyView(View anchor) {
        applyView(anchor, (int) DimenUtils.convertDIPtoPX(super.getContext(), DEFAULT_HEIGHT_DP));
    }

    public void applyView(View anchor, int height) {
        int[] location = new int[2];
        // Example: anchor at window position (40, 300), 200 px wide and 60 px tall, with height
        // 150 gives a popup at x 40, y 360, 200 px wide and 150 px tall.
        anchor.getLocationInWindow(location);

        super.setLayout(0, location[0], location[1] + anchor.getHeight(), anchor.getWidth(), height);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listResId must name a ListAdapterView inside the popup layout.
        listView = super.findViewById(this.listResId);
        listView.set(this.listLayoutResId);
        listView.setBackgroundColor(this.textBackgroundColorDefault);
        listView.setList(list);
        listView.setOnItemPrepareListener(new ListAdapterComponent.OnItemPrepareListener() {

            @Override
            public void onItemPrepare(View v, Object item, int position) {
                ((FontTextView) v).setText(item.toString());
            }
        });
        listView.setOnItemStateChangedListener(new ListAdapterComponent.OnItemStateChangedListener() {

            @Override
            public void onItemStateChanged(View v, Object item, int position, boolean isTouching) {
                FontTextView text = v.findViewById(textResId);
                // The text is rewritten on every state change. The colours swap between the
                // clicked pair while touched and the default pair otherwise.
                text.setText(item.toString());
                if (isTouching) {
                    text.setBackgroundColor(textBackgroundColorClicked);
                    text.setTextColor(textColorClicked);
                } else {
                    text.setBackgroundColor(textBackgroundColorDefault);
                    text.setTextColor(textColorDefault);
                }
            }
        });
        listView.setOnItemClickListener(new ListAdapterComponent.OnItemClickListener() {

            @Override
            public void onItemClick(View v, Object item, int position) {

                // The popup is dismissed before the listener runs, so the listener sees it already
                // closed.
                dismiss();
                if (onSelectedListener != null) onSelectedListener.onSelected(position, item);
            }
        });
    }
}
