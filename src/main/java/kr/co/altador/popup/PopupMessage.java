/*
 * Shows a popup with a plain-text body, an optional image resource and up to two buttons. It
 * follows the same setter-then-show flow as PopupDefault, but uses its own layout. It also sets
 * the body directly instead of parsing it as HTML, so markup appears literally.
 */
package kr.co.altador.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;

import lia.manager.ActivityManager;
import lia.popup.Popup;
import lia.util.StringUtils;

/**
 * Popup showing a plain text message.
 */
public class PopupMessage extends Popup {
    
    private ImageView popupClose;
    private TextView popupText;
    private ImageView popupImage;
    private TextView buttonConfirmText;
    private TextView buttonCancelText;
    private String confirmButtonMessage;
    private String cancelButtonMessage;
    /**
     * No default: until setPopupText stores accepted text, the body view is given null.
     */
    private String body;
    /**
     * 0 means no image, and onCreate skips applying it.
     */
    private int resId;
    
    OnPopupConfirmSelectedListener onPopupConfirmSelectedListener;
    OnPopupCancelSelectedListener onPopupCancelSelectedListener;
    
    private Context context;
    
    public PopupMessage(Context context) {
        super(context, R.layout.message_dialog);
        this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses and does not call the cancel listener.
                dismiss();
            }
        });
        
        popupText = super.findViewById(R.id.popup_text);
        popupImage = super.findViewById(R.id.popup_image);
        // Applies an id stored by setResId before the views were created.
        if (resId != 0) {
            popupImage.setImageResource(resId);
        }
        buttonCancelText = super.findViewById(R.id.popup_cancel);
        buttonConfirmText = super.findViewById(R.id.popup_confirm);
    }
    
    private void initSetLayout() {
        
        // Set as plain text, so a body of "a<br>b" shows the tag characters rather than a line
        // break.
        popupText.setText(body);
        buttonCancelText.setText(cancelButtonMessage);
        buttonConfirmText.setText(confirmButtonMessage);
        
        // A null label hides the button; an empty one stays visible without text.
        if (confirmButtonMessage == null) {
            buttonConfirmText.setVisibility(View.GONE);
        } else {
            buttonConfirmText.setVisibility(View.VISIBLE);
        }
        if (cancelButtonMessage == null) {
            buttonCancelText.setVisibility(View.GONE);
        } else {
            buttonCancelText.setVisibility(View.VISIBLE);
        }
        
        // Listeners are reattached on each show, so the most recent setter arguments are used.
        buttonCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupCancelSelectedListener.onCancelSelected();
            }
        });
        
        buttonConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupConfirmSelectedListener.onConfirmSelected();
            }
        });
    }
    
    /**
     * set popup text.
     * 
     * @param bodyText
     */
    public void setPopupText(String bodyText) {
        // Text that StringUtils.isNullOrWhitespace accepts is ignored, leaving any earlier body in
        // place.
        if (!StringUtils.isNullOrWhitespace(bodyText)) {
            body = bodyText;
        }
    }
    
    /**
     * set res ID.
     * 
     * @param id
     */
    public void setResId(int id) {
        resId = id;
        // Before onCreate the view is still null, so the id is only stored and applied there
        // later.
        if (popupImage != null) {
            popupImage.setImageResource(resId);
        }
    }
    
    /**
     * set cancel text and listener for callback.
     * 
     * @param cancelText
     * @param listener
     */
    public void setButtonCancelText(String cancelText, OnPopupCancelSelectedListener listener) {
        cancelButtonMessage = cancelText;
        onPopupCancelSelectedListener = listener;
    }
    
    /**
     * set confirm text and listener for callback.
     * 
     * @param confirmText
     * @param listener
     */
    public void setButtonConfirmText(String confirmText, OnPopupConfirmSelectedListener listener) {
        confirmButtonMessage = confirmText;
        onPopupConfirmSelectedListener = listener;
    }
    
    /**
     * set popup visible.
     */
    @Override
    public void show() {
        Activity activity = ActivityManager.getActivity();
        if (activity != null) {
            try {
                // The popup is shown only over a live activity that is not finishing. Binding
                // comes after the base show, and errors from either step are printed and
                // swallowed.
                if (!activity.isFinishing()) {
                    super.show();
                    initSetLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Interface of common popup callback; press the popup confirm button.
     */
    public interface OnPopupConfirmSelectedListener {
        public void onConfirmSelected();
    }
    
    /**
     * Interface of common popup callback; press the popup cancel button.
     */
    public interface OnPopupCancelSelectedListener {
        /**
         * Called only from the cancel button's click handler; the close icon bypasses it.
         */
        public void onCancelSelected();
    }
    
}
