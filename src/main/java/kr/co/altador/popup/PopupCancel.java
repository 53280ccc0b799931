/*
 * Shows an HTML body with optional confirm and cancel buttons plus a banner image taken from an
 * ExitBanner. When the dialog is created, the banner image is cached and decoded on a background
 * thread, then posted to ActivityManager's handler for display. A non-blank banner link makes the
 * image open that link and close the popup. setExitBanner must be called before the first show,
 * because onCreate reads the banner's URLs. Texts and listeners are bound at show time, only while
 * ActivityManager reports an activity that is not finishing.
 */
package kr.co.altador.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.ExitBanner;
import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.PathHelper;

import lia.image.ImageUtils;
import lia.manager.ActivityManager;
import lia.popup.Popup;
import lia.util.StringUtils;
import lia.util.TaskUtils;

public class PopupCancel extends Popup {
    
    private ImageView popupClose;
    private TextView popupText;
    private ImageView popupImage;
    private TextView buttonConfirmText;
    private TextView buttonCancelText;
    private String confirmButtonMessage;
    private String cancelButtonMessage;
    private String body;
    
    OnPopupConfirmSelectedListener onPopupConfirmSelectedListener;
    OnPopupCancelSelectedListener onPopupCancelSelectedListener;
    
    private Context context;
    
    /**
     * Has to be set before the dialog is first created; onCreate reads its image and link URLs.
     */
    ExitBanner exitBanner = null;
    
    public void setExitBanner(ExitBanner exitBanner) {
        this.exitBanner = exitBanner;
    }
    
    public PopupCancel(Context context) {
        super(context, R.layout.popup_cancel);
        this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cancel button, the close icon only dismisses and never notifies the
                // cancel listener.
                dismiss();
            }
        });
        
        popupText = super.findViewById(R.id.popup_text);
        popupImage = super.findViewById(R.id.popup_image);
        buttonCancelText = super.findViewById(R.id.popup_cancel);
        buttonConfirmText = super.findViewById(R.id.popup_confirm);
        
        // 공통팝업 이미지
        final String imageUrl = exitBanner.getImageUrl();
        final String linkUrl = exitBanner.getLinkUrl();
        // With no link the image stays unclickable. With one, a tap opens it through
        // ActivityManager.startView and then dismisses the popup.
        if (StringUtils.isNotBlank(linkUrl)) {
            popupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.startView(linkUrl);
                    dismiss();
                }
            });
        }
        
        // Caching and decoding run off the UI thread. The worker keeps running even if the popup
        // is dismissed meanwhile; only the final view update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                String cachePath = null;
                // download bitmap into the file cache
                cachePath =
                    Constants.saveBitmapToFileCache(PathHelper.get(imageUrl), true);
                // The image is decoded from the cached file at the returned path, not from the
                // download stream.
                bm = ImageUtils.loadBitmapFromFile(cachePath);
                // If nothing could be decoded, the image view keeps whatever its layout provides.
                if (bm != null) {
                    final Bitmap finalBm = bm;
                    // The bitmap is handed to ActivityManager's handler because views may only be
                    // changed from the thread that created them, never from this worker.
                    TaskUtils.postRunnable(ActivityManager.getHandler(), new Runnable() {
                        @Override
                        public void run() {
                            popupImage.setImageBitmap(finalBm);
                        }
                    });
                }
            }
        }).start();
        
    }
    
    private void initSetLayout() {
        
        // Renders as HTML whatever setPopupText last stored; body has no default in this class.
        popupText.setText(Html.fromHtml(body));
        buttonCancelText.setText(cancelButtonMessage);
        buttonConfirmText.setText(confirmButtonMessage);
        
        // A null label hides the button; each button is handled independently, so one, both or
        // neither may show.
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
        
        // Listeners are reattached on every show, so the arguments of the latest setter calls are
        // the ones invoked.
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
        // Text that StringUtils.isNullOrWhitespace accepts is ignored, keeping the earlier body.
        if (!StringUtils.isNullOrWhitespace(bodyText)) {
            body = bodyText;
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
                if (!activity.isFinishing()) {
                    // Binding follows super.show so the views looked up in onCreate are in place
                    // before their text and listeners are set.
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
        public void onCancelSelected();
    }
    
}
