/*
 * Asks for a board post's password, checks it with the server, then either hands it back for
 * editing or uses it to delete the post, depending on type. Confirm trims the input, rejects a
 * blank entry with a toast and calls NetworkUtil.checkAndGetBoardPassword with uid and boardId. On
 * success, type 0 dismisses the popup and passes the password to OnBoardModifyListener.editBoard.
 * Type 1 goes on to deleteBoardContent, whose response dismisses the popup and calls deleteBoard
 * on success.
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

public class PasswordPopup extends Popup {

    private TextView popupConfirm;
    private TextView popupCancel;
    private EditText popupBoardPassword;
    private TextView passwordPopupTitle;
    private FrameLayout popupClose;

    private Context context;

    /**
     * Together with uid, this identifies the post for both the password check and the delete
     * request; both are set once in the constructor.
     */
    private String boardId;
    private String uid;
    private String password;
    private int type;               // 0 : modify 1: delete

    private static final String BOARD_ID = "general";

    OnBoardModifyListener onBoardModifyListener;

    /**
     * type is expected to be 0 or 1. Any other value keeps the layout's default title, and a
     * verified password then only clears the input.
     */
    public PasswordPopup(Context context, String uid, String boardId, int type,OnBoardModifyListener onBoardModifyListener) {
        super(context, R.layout.popup_board_password);
        this.context = context;
        this.uid = uid;
        this.boardId = boardId;
        this.type = type;
        this.onBoardModifyListener = onBoardModifyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupBoardPassword = super.findViewById(R.id.popup_board_password);
        passwordPopupTitle = super.findViewById(R.id.password_popup_title);


        if(type == 0) {
            passwordPopupTitle.setText(R.string.board_text05);
        }

        if(type == 1) {
            passwordPopupTitle.setText(R.string.board_text06);
        }

        popupConfirm = super.findViewById(R.id.popup_confirm);
        popupConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the blank check and before sending, so a value made
                // only of spaces is rejected here.
                final String password = popupBoardPassword.getText().toString().trim();
                if (StringUtils.isNullOrWhitespace(password)) {
                    ToastUtils.show("비밀번호를 입력해주세요.");
                    return;
                }
                NetworkUtil.checkAndGetBoardPassword(uid, boardId, password, new BoardServiceListener() {
                    @Override
                    public void getResponseData(int code, Object data, int totalCount) {
                        // The input is cleared on every server response, success or not, so a
                        // retry starts from an empty field.
                        popupBoardPassword.setText("");
                        if (code == NetworkUtil.SUCCESS) {
                            if (type == 0) {
                                // The popup is dismissed before editBoard runs, so the listener
                                // acts with the popup already closed.
                                dismiss();
                                onBoardModifyListener.editBoard(password);
                            }
                            // The popup stays open here, and deleteBoardContent dismisses it once
                            // the delete request answers.
                            if (type == 1) deleteBoardContent(password);
                        } else {
                            Constants.showErrorPopup("비밀번호를 확인해주세요");
                        }
                    }

                    @Override
                    public void getFailureResponse(String message) {
                        Constants.showErrorPopup(message);
                        popupBoardPassword.setText("");
                    }
                });
            }
        });

        popupCancel = super.findViewById(R.id.popup_cancel);
        popupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sends the already verified password with uid and boardId. Both callback paths dismiss the
     * popup, and only a SUCCESS code reaches deleteBoard; other codes show a toast.
     */
    public void deleteBoardContent(String password) {
        NetworkUtil.deleteBoardContent(uid, boardId, password, new BoardServiceListener() {
            @Override
            public void getResponseData(int code, Object data, int totalCount) {
                dismiss();
                if (code == NetworkUtil.SUCCESS) {
                    onBoardModifyListener.deleteBoard();
                } else {
                    ToastUtils.show("삭제에 실패하였습니다.");
                }
            }

            @Override
            public void getFailureResponse(String message) {
                dismiss();
                LoadingPopup.hidePopup();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * editBoard receives the password that passed the server check, and deleteBoard fires after
     * the server reports the delete succeeded.
     */
    public interface OnBoardModifyListener {

        void editBoard(String password);

        void deleteBoard();

    }
}
