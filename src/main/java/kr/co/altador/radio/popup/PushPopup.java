/*
 * A two-button message popup on the popup_error layout, with all of its texts taken from the
 * six-argument constructor. onCreate looks up the views and sets the title as plain text. It hides
 * the body when that is blank, fills both buttons and forwards their clicks to the PopupListener.
 * A button with null text is hidden along with the padding view.
 */
package kr.co.altador.radio.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.co.altador.R;

import lia.popup.Popup;
import lia.util.StringUtils;

public class PushPopup extends Popup {
    private TextView bodyText;
    private TextView buttonCancelText;
    private TextView buttonConfirmText;
    private View buttonPadding;

    private String title;
    private String body;
    private String confirmButtonMessage;
    private String cancelButtonMessage;

    private Context context;
    private PopupListener popupListener;

    /**
     * Leaves the title, body, button texts and popupListener null, so the title is empty and the
     * body and both buttons are hidden on creation.
     */
    public PushPopup(Context context) {
        super(context, R.layout.popup_error);
    }

    public PushPopup(Context context, String title, String body, String confirmButtonMessage, String cancelButtonMessage, PopupListener popupListener) {
        super(context, R.layout.popup_error);
        this.context = context;

        this.body = body;
        this.title = title;

        this.confirmButtonMessage = confirmButtonMessage;
        this.cancelButtonMessage = cancelButtonMessage;
        this.popupListener = popupListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because the set* helpers and the click wiring below use the views
        // that setLayout finds.
        setLayout();
        ((TextView) super.findViewById(R.id.popup_title)).setText(title);
        setBodyText(body);
        setButtonCancelText(cancelButtonMessage);
        setButtonConfirmText(confirmButtonMessage);

        buttonCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the popup; the listener decides whether it closes.
                popupListener.cancelListener();
            }
        });

        buttonConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupListener.confirmListener();
            }
        });

        // Padding is hidden if either text is null; when both are set it keeps the layout's own
        // visibility, since nothing here makes it visible.
        if (confirmButtonMessage == null) {
            buttonPadding.setVisibility(View.GONE);
            buttonConfirmText.setVisibility(View.GONE);
        }

        if (cancelButtonMessage == null) {
            buttonPadding.setVisibility(View.GONE);
            buttonCancelText.setVisibility(View.GONE);
        }
    }

    /**
     * A null, empty or whitespace-only body hides the body view instead of showing an empty area.
     */
    private void setBodyText(String body) {
        if (!StringUtils.isNullOrWhitespace(body)) {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(body);
        } else bodyText.setVisibility(View.GONE);
    }

    private void setButtonCancelText(String cancelText) {
        buttonCancelText.setText(cancelText);
    }

    private void setButtonConfirmText(String confirmText) {
        buttonConfirmText.setText(confirmText);
    }

    private void setLayout() {
        buttonPadding = super.findViewById(R.id.button_padding);
        bodyText = super.findViewById(R.id.popup_error_body);
        buttonCancelText = super.findViewById(R.id.popup_error_cancel);
        buttonConfirmText = super.findViewById(R.id.popup_error_confirm);

    }
}
