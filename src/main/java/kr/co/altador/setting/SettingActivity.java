/*
 * Settings screen that stores itself in a static field when created and, when stopped, writes its
 * own code into Const.FINSH_ANTIVITY as the last stopped screen.
 */
package kr.co.altador.setting;

import android.app.Activity;
import android.os.Bundle;

import kr.co.altador.util.Const;

import lia.activity.BaseActivity;

public class SettingActivity extends BaseActivity {

    public static Activity settingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Const.FINSH_ANTIVITY = Const.SETTING_ANTIVITY;
    }
}
