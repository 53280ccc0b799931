/*
 * Shows a dialog for writing a new post on the general board. Confirm trims and checks writer,
 * password and body in that order, showing a toast for the first empty one. It then shows the
 * loading popup and calls NetworkUtil.writeBoardContent with the fixed board id and the string
 * "1". The dialog closes whatever the server answers. Only a success code reaches
 * OnBoardWriteListener.writeBoard; a non-success code shows a failure toast, and a transport
 * failure shows the error popup.
 */
package kr.co.altador.radio.popup;

import android.content.Context;
import android.os.Bundle;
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

public class BoardPopup extends Popup {
    private EditText popupBoardWriter;
    private EditText popupBoardPassword;
    private EditText popupBoardBody;
    private FrameLayout popupClose;
    private TextView popupConfirm;
    private TextView popupCancel;

    private Context context;
    /**
     * Sent as the board id of every post written from this dialog.
     */
    public static final String BOARD_ID = "general";

    /**
     * Called only after a successful write and used without a null check, so the creator must pass
     * an instance.
     */
    OnBoardWriteListener onBoardWriteListener;

    public BoardPopup(Context context, OnBoardWriteListener onBoardWriteListener ) {
        super(context, R.layout.popup_board_write);
        this.context = context;
        this.onBoardWriteListener = onBoardWriteListener;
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

        popupBoardWriter = super.findViewById(R.id.popup_board_writer);
        popupBoardPassword = super.findViewById(R.id.popup_board_password);
        popupBoardBody = super.findViewById(R.id.board_body_edittext);

        popupConfirm = super.findViewById(R.id.popup_confirm);
        popupConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String writerName =  popupBoardWriter.getText().toString().trim();
                String password = popupBoardPassword.getText().toString().trim();
                String body = popupBoardBody.getText().toString().trim();

                if(StringUtils.isNullOrWhitespace(writerName)) {
                    ToastUtils.show("작성자 성함을 입력해주세요.");
                    return;
                }
                if(StringUtils.isNullOrWhitespace(password)) {
                    ToastUtils.show("비밀번호를 입력해주세요.");
                    return;
                }
                if(StringUtils.isNullOrWhitespace(body)) {
                    ToastUtils.show("내용을 입력해주세요.");
                    return;
                }

                // Each response path below hides the loading popup, and it also hides itself after
                // 15 seconds if no response arrives.
                LoadingPopup.showPopup();

                // The empty string, null and "1" are passed as given; the password typed here is
                // sent along with the post.
                NetworkUtil.writeBoardContent(BOARD_ID, writerName, "", password, null, body, String.valueOf(1), new BoardServiceListener() {
                    @Override
                    public void getResponseData(int resultCode, Object data, int nParam) {
                        // Dismissing first closes the dialog on every result code, so a rejected
                        // post also loses the typed text.
                        dismiss();
                        if (resultCode == NetworkUtil.SUCCESS) {
                            LoadingPopup.hidePopup();
                            onBoardWriteListener.writeBoard();

                        } else {
                            dismiss();
                            LoadingPopup.hidePopup();
                            ToastUtils.show("게시판 등록에 실패하였습니다.");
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
        // Cancel and the close icon both only dismiss and send nothing.
        popupCancel = super.findViewById(R.id.popup_cancel);
        popupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public interface OnBoardWriteListener {
        void writeBoard();
    }
}
