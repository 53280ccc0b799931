/*
 * Shows a modal popup whose HTML body and up to two buttons are configured through setters before
 * show(). show() displays the dialog only while ActivityManager reports an activity that is not
 * finishing. It then binds the stored text, button visibility and click listeners right after the
 * base show, so setter calls made later take effect on the next show. The close icon, the cancel
 * button and a dialog cancel all reach the cancel listener when one is set.
 */
package kr.co.altador.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;

import lia.manager.ActivityManager;
import lia.popup.Popup;
import lia.util.StringUtils;

public class PopupBuddhistWritings extends Popup {
    
    private ImageView popupClose;
    private TextView popupText;
    private TextView buttonConfirmText;
    private TextView buttonCancelText;
    private String confirmButtonMessage;
    private String cancelButtonMessage;
    /**
     * Starts empty, so the body view renders nothing when no text was set.
     */
    private String body = "";
    
    OnPopupConfirmSelectedListener onPopupConfirmSelectedListener;
    OnPopupCancelSelectedListener onPopupCancelSelectedListener;
    
    private Context context;
    
    public PopupBuddhistWritings(Context context) {
        super(context, R.layout.popup_buddhist_writings);
        this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cancel listener set, the icon leaves dismissal to that listener; only
                // without one does the popup close itself.
                if (onPopupCancelSelectedListener != null) {
                    onPopupCancelSelectedListener.onCancelSelected();
                } else {
                    dismiss();
                }
            }
        });
        
        popupText = super.findViewById(R.id.popup_text);
        buttonConfirmText = super.findViewById(R.id.popup_confirm);
        buttonCancelText = super.findViewById(R.id.popup_cancel);
        
        // Covers cancels that bypass the buttons, such as the back key. The listener, if any, is
        // called in addition to the dialog's own cancellation.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onPopupCancelSelectedListener != null) {
                    onPopupCancelSelectedListener.onCancelSelected();
                }
            }
        });
        
    }
    
    private void initSetLayout() {
        // Looks the views up again if onCreate has not assigned them.
        if(popupText == null) {
            popupText = super.findViewById(R.id.popup_text);
        }
        if(buttonConfirmText == null) {
            buttonConfirmText = super.findViewById(R.id.popup_confirm);
        }
        
        // The body is parsed as HTML, so markup such as line-break tags is rendered rather than
        // shown literally.
        popupText.setText(Html.fromHtml(body));
        
        buttonConfirmText.setText(confirmButtonMessage);
        // A null label hides the button entirely; an empty string keeps it visible with no text.
        if (confirmButtonMessage == null) {
            buttonConfirmText.setVisibility(View.GONE);
        } else {
            buttonConfirmText.setVisibility(View.VISIBLE);
        }
        
        buttonConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupConfirmSelectedListener.onConfirmSelected();
            }
        });
        
        buttonCancelText.setText(cancelButtonMessage);
        if (cancelButtonMessage == null) {
            buttonCancelText.setVisibility(View.GONE);
        } else {
            buttonCancelText.setVisibility(View.VISIBLE);
        }
        
        buttonCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupCancelSelectedListener.onCancelSelected();
            }
        });
        
    }
    
    /**
     * set popup text.
     * 
     * @param bodyText
     */
    public void setPopupText(String bodyText) {
        // Text that StringUtils.isNullOrWhitespace accepts is ignored, leaving the previous body,
        // initially empty, in place.
        if (!StringUtils.isNullOrWhitespace(bodyText)) {
            body = bodyText;
        }
    }
    
    /**
     * set confirm text and listener for callback.
     * 
     * @param confirmText
     * @param listener
     */
    public void setButtonConfirmText(String confirmText, OnPopupConfirmSelectedListener listener) {
        // Both label and listener are read only at show time, so this must be called before show()
        // to affect the next display.
        confirmButtonMessage = confirmText;
        onPopupConfirmSelectedListener = listener;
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
     * set popup visible.
     */
    @Override
    public void show() {
        Activity activity = ActivityManager.getActivity();
        if (activity != null) {
            try {
                // The finishing check keeps the dialog from opening over an activity that is
                // closing. Any exception from showing or binding is printed and not rethrown.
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
         * Reached from the close icon, the dialog's cancel callback and the cancel button.
         */
        public void onCancelSelected();
    }
    
}
