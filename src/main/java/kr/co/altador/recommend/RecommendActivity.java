/*
 * Recommendation screen that stores itself in a static field when created and, when stopped,
 * writes its own code into Const.FINSH_ANTIVITY as the last stopped screen.
 */
package kr.co.altador.recommend;

import android.app.Activity;
import android.os.Bundle;

import kr.co.altador.util.Const;

import lia.activity.BaseActivity;

public class RecommendActivity extends BaseActivity {

    public static Activity recommendActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recommendActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Const.FINSH_ANTIVITY = Const.RECOMMEND_ANTIVITY;
    }
}
