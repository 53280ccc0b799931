/*
 * Receives the push service's broadcasts and branches on the intent action. A registration token
 * is saved to app preferences and sent to the server, and the server's answer is recorded as a
 * shared-preference flag and announced with a local broadcast. A pushed message starts an
 * activity: messages with a type code go to the radio screen, while other messages are stashed in
 * Const's static push fields and open the push screen under a CPU wake lock.
 */
package kr.co.altador.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kr.co.altador.home.HomeActivity;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import lia.manager.ActivityManager;

/**
 * 푸시 서비스(GCM)가 보내는 등록 토큰과 푸시 메시지를 받는다
 */
public class PushReceiver extends BroadcastReceiver
{
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    // 등록 토큰
    public static final String KEY_REGISTRATION_ID = "registration_id";

    // 푸시 메시지 (라디오 메시지는 팝업 내용)
    public static final String KEY_MESSAGE = "message";
    // 홈에서 열어줄 주소 / 오늘의 법문에서 열어줄 경로 (있으면 오늘의 법문 탭)
    public static final String KEY_HOME_URL = "home_url";
    public static final String KEY_TODAY_URL = "today_url";
    // 라디오 메시지 (type_code "1" : 채널, target_id "1" ~ "4")
    public static final String KEY_TYPE_CODE = "type_code";
    public static final String KEY_TARGET_ID = "target_id";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action is ignored, and a registration broadcast without a token does nothing,
        // so the saved token and the sent flag stay as they were.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String token = intent.getStringExtra(KEY_REGISTRATION_ID);
            if (token != null) {
                sendToken(context.getApplicationContext(), token);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent.getExtras());
        }
    }

    /**
     * 토큰 저장 후 서버에 등록
     */
    private void sendToken(final Context context, String token)
    {
        // The token is saved before the server call, so it is kept even when registration fails.
        Utility.getInstance().setAppPreferences(context, Const.UNIQ_REGISTRATION_ID, token);

        NetworkUtil.registerUserDevice(token, new BoardServiceListener() {
            @Override
            public void getResponseData(int requestCode, Object data, int responseCode) {
                // Only a request code equal to NetworkUtil.SUCCESS counts as sent; the response
                // data and response code are not looked at.
                registrationComplete(context, requestCode == NetworkUtil.SUCCESS);
            }

            @Override
            public void getFailureResponse(String errorMessage) {
                registrationComplete(context, false);
            }
        });
    }

    private void registrationComplete(Context context, boolean sent)
    {
        // Both outcomes write the flag and send the broadcast, so listeners hear about a failure
        // as well as a success.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.SENT_TOKEN_TO_SERVER, sent).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.REGISTRATION_COMPLETE));
    }

    private void onMessage(Context context, Bundle data)
    {
        Intent intent;
        // A missing message becomes an empty string, so the popup title and Const.PUSH_MSG get an
        // empty string rather than null.
        String message = data.getString(KEY_MESSAGE, "");

        // The presence of the type code key alone decides the route, even when its value is null;
        // the type code and target id are passed on unchanged.
        if (data.containsKey(KEY_TYPE_CODE)) {
            // 라디오 화면이 떠 있으면 팝업으로 묻고, 아니면 홈을 거쳐 라디오로
            if (ActivityManager.getActivity() instanceof RadioActivity) {
                intent = new Intent(context, RadioActivity.class);
                intent.putExtra("is_popup", true);
                intent.putExtra("title", message);
            } else {
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("is_radio", true);
            }
            intent.putExtra(KEY_TYPE_CODE, data.getString(KEY_TYPE_CODE));
            intent.putExtra(KEY_TARGET_ID, data.getString(KEY_TARGET_ID));
        } else {
            Const.PUSH_MSG = message;
            // A today address wins over a home address: when both are present, tab 1 is chosen and
            // PUSH_HOME_URL keeps its previous value.
            if (data.containsKey(KEY_TODAY_URL)) {
                Const.PUSH_CURRENT_TAB = 1;
                Const.PUSH_TODAY_URL = data.getString(KEY_TODAY_URL);
            } else {
                Const.PUSH_CURRENT_TAB = 0;
                Const.PUSH_HOME_URL = data.getString(KEY_HOME_URL, "");
            }

            PushWakeLock.acquireCpuWakeLock(context);
            intent = new Intent(context, PushActivity.class);
        }

        // Needed because the activity is started from a receiver's context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
