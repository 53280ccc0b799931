/*
 * Shows the incoming push message in a popup while the app is running. It first finishes whichever
 * screen Const.FINSH_ANTIVITY names. Close and cancel discard the pending push URLs, set the
 * home_init preference, release the CPU lock and finish. Confirm opens HomeActivity or
 * BuddhistWritingsActivity depending on Const.PUSH_CURRENT_TAB. A daemon BackThread sends a
 * counter to mHandler about once a second, and at ten ticks the handler stops the thread and
 * releases the CPU lock. The volatile mQuit flag is shared by the buttons, the thread and the
 * handler.
 */
package kr.co.altador.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;
import kr.co.altador.buddhistwritings.BuddhistWritingsActivity;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.recommend.RecommendActivity;
import kr.co.altador.setting.SettingActivity;
import kr.co.altador.util.ActivityHelper;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import lia.activity.BaseActivity;
import lia.manager.ActivityManager;

/**
 * 앱 실행 중 푸쉬 메시지 수신시 메시지를 띄워주는 역할
 */
public class PushActivity extends BaseActivity
{
    private Utility util = Utility.getInstance();
    Context mContext = null;

    private BackThread mThread;
    /**
     * Tick count kept by BackThread; mHandler reacts only when it reaches 10.
     */
    private int mBackValue = 0;
    /**
     * Written from the UI thread and read in BackThread's loop, so volatile makes the stop visible
     * across threads.
     */
    private volatile boolean mQuit = false;

    private TextView buttonConfirmText;
    private TextView buttonCancelText;
    private TextView popupText;
    private ImageView popupClose;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_buddhist_writings);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        util.setLogTitle("PushActivity:::"+Const.FINSH_ANTIVITY);

        // 현재 화면을 보여주는 화면인경우 현재 화면은 finish 뒤에 있는 화면을 살려준다.
        if(Const.FINSH_ANTIVITY == Const.HOME_ANTIVITY){
            HomeActivity.homeActivity.finish();
        }else if(Const.FINSH_ANTIVITY == Const.BUDDIST_ANTIVITY){
            BuddhistWritingsActivity.buddhistActivity.finish();
        }else if(Const.FINSH_ANTIVITY == Const.RECOMMEND_ANTIVITY){
            RecommendActivity.recommendActivity.finish();
        }else if(Const.FINSH_ANTIVITY == Const.SETTING_ANTIVITY){
            SettingActivity.settingActivity.finish();
        }

        mContext = this;
        mThread = new BackThread();
        // Marked daemon, so the counter thread alone does not keep the JVM from exiting.
        mThread.setDaemon(true);
        mThread.start();

        setContentView(R.layout.popup_buddhist_writings);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        popupClose = super.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mQuit = true;

                // Clearing both push URLs drops the pending push target; cancel repeats these
                // exact steps.
                Const.PUSH_HOME_URL = "";
                Const.PUSH_TODAY_URL = "";
                util.setAppPreferences(mContext, "home_init", true);

                // The CPU lock is released before finishing, so the close path does not depend on
                // the ten-second timeout.
                PushWakeLock.releaseCpuLock();
                ActivityManager.finish(PushActivity.this);
            }
        });

        //푸쉬 메시지 셋
        popupText = super.findViewById(R.id.popup_text);
        popupText.setText(Const.PUSH_MSG);

        //확인 셋
        buttonConfirmText = super.findViewById(R.id.popup_confirm);
        buttonConfirmText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent;
                // Stopping the counter first keeps the timeout from running after this popup has
                // gone.
                mQuit = true;
                PushWakeLock.releaseCpuLock();

                // A tab value of 0 routes to HomeActivity and any other value routes to
                // BuddhistWritingsActivity. The url extra is added only when PUSH_HOME_URL is
                // non-empty, and PUSH_TODAY_URL is not read here.
                if(Const.PUSH_CURRENT_TAB == 0){
                    intent = new Intent(PushActivity.this, HomeActivity.class);
                    if(Const.PUSH_HOME_URL.length() > 0){
                        intent.putExtra("url", Const.PUSH_HOME_URL);
                    }
                }else{
                    intent = new Intent(PushActivity.this, BuddhistWritingsActivity.class);
                }

                // Activities above an existing instance of the target in the task are finished
                // rather than stacked under a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                ActivityManager.finish(PushActivity.this);
            }
        });

        //취소 셋
        buttonCancelText = super.findViewById(R.id.popup_cancel);
        buttonCancelText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mQuit = true;

                Const.PUSH_HOME_URL = "";
                Const.PUSH_TODAY_URL = "";
                util.setAppPreferences(mContext, "home_init", true);

                PushWakeLock.releaseCpuLock();
                ActivityManager.finish(PushActivity.this);
            }
        });

    }

    class BackThread extends Thread
    {
        public void run()
        {
            while(!mQuit)
            {
                // Incremented before sending, so the first message carries 1.
                mBackValue++;
                mHandler.sendEmptyMessage(mBackValue);
                try
                {
                    // An interrupt only cuts the wait short; the loop ends only when mQuit is set.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper and
     * handleMessage runs there.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Example: the tenth tick (roughly ten seconds) arrives with what == 10, sets mQuit so
            // the loop exits, and releases the lock. The popup itself stays open.
            if(msg.what == 10)
            {
                mQuit = true;
                PushWakeLock.releaseCpuLock();
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Hides the system bars again on every resume, matching onCreate.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Applies the same bar hiding after a configuration change handled without recreating the
        // activity.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }
}
