/*
 * Shows a dialog that edits an existing board post identified by the uid, board id and password
 * handed to the constructor. The stored body is rendered from HTML into the text box, and confirm
 * sends the trimmed plain text through NetworkUtil.editBoardContent. A success code calls
 * editSuccessBoard and any other code calls editFailBoard. A transport failure shows the error
 * popup without calling either, and the dialog closes in all three cases.
 */
package kr.co.altador.radio.popup;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;

import lia.popup.Popup;
import lia.util.StringUtils;
import lia.util.ToastUtils;

public class EditPopup extends Popup {

    private EditText popupEditBody;
    private String uid;
    private String boardId;
    private String password;
    private String body;

    private FrameLayout popupClose;
    private TextView popupEditConfirm;
    private TextView popupEditCancel;
    private Context context;
    private TelephonyManager telManager;

    OnBoardWriteListener onBoardWriteListener;

    /**
     * The password comes from the caller rather than being typed here, so the caller must already
     * hold the one that matches the post.
     */
    public EditPopup(Context context, String uid, String boardId, String password, String body, OnBoardWriteListener onBoardWriteListener) {
        super(context, R.layout.popup_board_edit);
        this.context = context;
        this.onBoardWriteListener = onBoardWriteListener;
        this.uid = uid;
        this.boardId = boardId;
        this.password = password;
        this.body = body;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        popupEditBody = super.findViewById(R.id.popup_edit_body);
        // Html.fromHtml turns the stored markup into styled text; getText().toString() later drops
        // the styling, so the edit goes back as plain text.
        if(body != null)
            popupEditBody.setText(Html.fromHtml(body));

        popupEditConfirm = super.findViewById(R.id.popup_edit_confirm);
        popupEditConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editBody =  popupEditBody.getText().toString().trim();

                // A body cleared down to whitespace is refused with a toast, and nothing is sent.
                if(StringUtils.isNullOrWhitespace(editBody)) {
                    ToastUtils.show("내용을 입력해주세요.");
                    return;
                }



                NetworkUtil.editBoardContent(uid,boardId, password, null, editBody, String.valueOf(1), new BoardServiceListener() {
                    @Override
                    public void getResponseData(int resultCode, Object data, int nParam) {
                        dismiss();
                        if (resultCode == NetworkUtil.SUCCESS) {
                            // hidePopup does nothing when no loading popup is open, so every path
                            // can call it unconditionally.
                            LoadingPopup.hidePopup();
                            onBoardWriteListener.editSuccessBoard();

                        } else {

                            LoadingPopup.hidePopup();
                            onBoardWriteListener.editFailBoard();
                        }
                    }

                    @Override
                    public void getFailureResponse(String message) {
                        dismiss();
                        LoadingPopup.hidePopup();
                        Constants.showErrorPopup(message);
                    }
                });
            }
        });
        popupEditCancel = super.findViewById(R.id.popup_edit_cancel);
        popupEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    /**
     * Implemented by the caller to learn whether the server accepted the edit.
     */
    public interface OnBoardWriteListener {
        void editSuccessBoard();
        void editFailBoard();
    }

}
