/*
 * A message popup on the popup_error layout with a title, an HTML-rendered body and up to two
 * buttons. Texts and button listeners are held in fields, set by the constructor or the setters.
 * They are copied into the views only by initSetLayout, which show calls after super.show, so
 * setter calls made after show do not change what is displayed until show runs again. onCreate
 * only looks up the views and wires the close icon. A button whose text is null is hidden, and a
 * button without a listener just dismisses the popup.
 */
package kr.co.altador.radio.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;

import lia.manager.ActivityManager;
import lia.popup.Popup;
import lia.util.StringUtils;

public class PopupDefault
    extends Popup {

    private Context context;

    private ImageView popupClose;

    private TextView buttonCancelText;
    private TextView buttonConfirmText;
    private TextView titleText;
    private TextView bodyText;
    private View buttonPadding;

    private String title;
    private String body;
    private String confirmButtonMessage;
    private String cancelButtonMessage;

    /**
     * Every text stays null here unless the setters fill it in before show; with both button texts
     * null, both buttons and the padding view end up hidden.
     */
    public PopupDefault(Context context) {
        super(context, R.layout.popup_error);
        this.context = context;
    }

    public PopupDefault(Context context, String title, String body, String confirmButtonMessage, String cancelButtonMessage) {
        super(context, R.layout.popup_error);
        this.context = context;
        this.title = title;
        this.body = body;
        this.confirmButtonMessage = confirmButtonMessage;
        this.cancelButtonMessage = cancelButtonMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buttonPadding = super.findViewById(R.id.button_padding);

        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText = super.findViewById(R.id.popup_title);
        bodyText = super.findViewById(R.id.popup_error_body);
        buttonCancelText = super.findViewById(R.id.popup_error_cancel);
        buttonConfirmText = super.findViewById(R.id.popup_error_confirm);
    }

    /**
     * Reads the views that onCreate looks up, so it depends on onCreate having run first.
     */
    private void initSetLayout() {

        // Title and body are parsed as HTML, so markup in them is rendered rather than shown
        // literally.
        titleText.setText(Html.fromHtml(title));
        bodyText.setText(Html.fromHtml(body));
        buttonCancelText.setText(cancelButtonMessage);
        buttonConfirmText.setText(confirmButtonMessage);

        // The padding view ends up visible only when both texts are non-null. With confirm "OK"
        // and cancel null, this block makes it visible and the cancel block below hides it again.
        // With both set, the cancel block keeps it visible.
        if (confirmButtonMessage == null) {
            buttonPadding.setVisibility(View.GONE);
            buttonConfirmText.setVisibility(View.GONE);
        } else {
            buttonPadding.setVisibility(View.VISIBLE);
            buttonConfirmText.setVisibility(View.VISIBLE);
        }

        if (cancelButtonMessage == null) {
            buttonPadding.setVisibility(View.GONE);
            buttonCancelText.setVisibility(View.GONE);
        } else {
            buttonPadding.setVisibility(confirmButtonMessage == null ? View.GONE : View.VISIBLE);
            buttonCancelText.setVisibility(View.VISIBLE);
        }

        buttonCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the click does not dismiss the popup; the listener must
                // close it if it should close.
                if (onPopupCancelSelectedListener != null)
                    onPopupCancelSelectedListener.onCancelSelected();
                else
                    dismiss();
            }
        });

        buttonConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopupConfirmSelectedListener != null)
                    onPopupConfirmSelectedListener.onConfirmSelected();
                else
                    dismiss();
            }
        });

    }

    OnPopupCancelSelectedListener onPopupCancelSelectedListener;
    OnPopupConfirmSelectedListener onPopupConfirmSelectedListener;

    /**
     * 에러 팝업 타이틀 텍스트 세팅
     * <p>
     * 비어 있으면 기존 값을 유지한다
     *
     * @param title 타이틀
     */
    public void setTitleText(String title) {
        if (!StringUtils.isNullOrWhitespace(title))
            this.title = title;
    }

    /**
     * Follows the same rule as the title: a null or whitespace body keeps the previous body.
     */
    public void setBodyText(String body) {
        if (!StringUtils.isNullOrWhitespace(body))
            this.body = body;
    }

    /**
     * 에러 팝업 취소 버튼 텍스트 세팅
     * <p>
     * Null값이면 버튼을 숨긴다
     *
     * @param buttonCancelText 버튼 텍스트
     */
    public void setButtonCancelText(String buttonCancelText, OnPopupCancelSelectedListener onPopupCancelSelectedListener) {
        // Null text hides the cancel button on the next show, and a null listener makes the button
        // simply dismiss.
        this.cancelButtonMessage = buttonCancelText;
        this.onPopupCancelSelectedListener = onPopupCancelSelectedListener;
    }

    /**
     * 에러 팝업 확인 버튼 텍스트 세팅
     * <p>
     * Null값이면 버튼을 숨긴다
     *
     * @param buttonConfirmText 버튼 텍스트
     */
    public void setButtonConfirmText(String buttonConfirmText, OnPopupConfirmSelectedListener onPopupConfirmSelectedListener) {
        this.confirmButtonMessage = buttonConfirmText;
        this.onPopupConfirmSelectedListener = onPopupConfirmSelectedListener;
    }

    @Override
    public void show() {
        // The popup shows only when ActivityManager reports a current activity that is not
        // finishing; otherwise the call does nothing. Any exception from showing is printed and
        // swallowed, so the caller cannot tell whether the popup appeared.
        Activity act = ActivityManager.getActivity();
        if(act != null) {
            try {
                if (!act.isFinishing()) {
                    super.show();
                    initSetLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnPopupCancelSelectedListener {
        void onCancelSelected();
    }

    public interface OnPopupConfirmSelectedListener {
        void onConfirmSelected();
    }

}
