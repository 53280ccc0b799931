package kr.co.altador.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Const {

    // 마지막으로 onStop 된 화면 (0 : 없음)
    public static int FINSH_ANTIVITY = 0;

    public static final int HOME_ANTIVITY = 1;
    public static final int BUDDIST_ANTIVITY = 2;
    public static final int RECOMMEND_ANTIVITY = 3;
    public static final int SETTING_ANTIVITY = 4;

    // 푸시로 들어온 경우 열어줄 페이지
    public static String PUSH_HOME_URL = "";
    public static String PUSH_TODAY_URL = "";
    public static String PUSH_MSG = "";
    public static int PUSH_CURRENT_TAB = 0;

    // 푸시 등록 아이디 저장 키
    public static final String UNIQ_REGISTRATION_ID = "uniq_registration_id";

    // 푸시 수신 여부 저장 키 ("T" / "F")
    public static final String PUSH_YN = "push_yn";

    public static String SDCARD_PATH;

    static {
        File sdcard = Environment.getExternalStorageDirectory();
        SDCARD_PATH = sdcard != null ? sdcard.getAbsolutePath() : "";
    }

    /**
     * 푸시 수신 여부 (기본값 : 수신)
     */
    public static boolean isPushEnabled(Context context) {
        return !"F".equals(Utility.getInstance().getAppPreferences_stringValue(context, PUSH_YN, "T"));
    }
}
