/*
 * Background thread that sends a push on or off value for a registration id to the server through
 * NetworkUtil.setPushEnabled. The value is stored under Const.PUSH_YN only when the request code
 * is SUCCESS. Whatever the outcome, the thread then posts message 0 to the setting popup's
 * handler.
 */
package kr.co.altador.util;

import android.content.Context;

import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;

import lia.util.LogUtils;

/**
 * 푸시 수신 여부("T" / "F")를 서버에 보내고, 성공하면 저장한다
 */
public class SendHTTP_Post_Thread extends Thread {

    private Context context;
    private String regId;
    private String value;
    private PopupSetting popupSetting;

    public SendHTTP_Post_Thread(Context context, String regId, String value, PopupSetting popupSetting) {
        this.context = context;
        this.regId = regId;
        this.value = value;
        this.popupSetting = popupSetting;
    }

    public void send() {
        // Runs run on a new thread; as with any Thread, calling send a second time throws
        // IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        try {
            NetworkUtil.setPushEnabled(regId, value, new BoardServiceListener() {
                @Override
                public void getResponseData(int requestCode, Object data, int responseCode) {
                    // A failed or rejected request leaves the stored setting unchanged, and a
                    // failure is only logged.
                    if (requestCode == NetworkUtil.SUCCESS) {
                        Utility.getInstance().setAppPreferences(context, Const.PUSH_YN, value);
                    }
                }

                @Override
                public void getFailureResponse(String errorMessage) {
                    LogUtils.log("push setting " + errorMessage);
                }
            });
        } finally {
            // 로딩을 닫고 푸시 설정 화면을 다시 그린다
            popupSetting.handler.sendEmptyMessage(0);
        }
    }
}
