/*
 * Shows the settings popup, whose rows either pass a web address to a registered listener, open an
 * external app through an ACTION_VIEW intent, or toggle push notifications. The push row's icon,
 * text colour and label are drawn from Const.isPushEnabled when the layout is created, each time
 * show succeeds, and when the handler receives a message while a toggle is pending. A toggle opens
 * a progress dialog and starts a SendHTTP_Post_Thread asking for the opposite of the current push
 * state. The handler later closes that dialog and redraws the row.
 */
package kr.co.altador.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.altador.R;
import kr.co.altador.util.CProgressDialog;
import kr.co.altador.util.Const;
import kr.co.altador.util.SendHTTP_Post_Thread;
import kr.co.altador.util.Utility;

import lia.manager.ActivityManager;
import lia.popup.LayoutPopup;

public class PopupSetting extends LayoutPopup implements View.OnClickListener {
    private LinearLayout btnSetting01; //공지사항
    private LinearLayout btnSetting02; //프로그램편성표
    private LinearLayout btnSetting03;
    private LinearLayout btnSetting04; //ARS
    private LinearLayout btnSetting05; //고객센터
    private LinearLayout btnSetting06; //리뷰작성하기
    private LinearLayout btnSetting07; //푸시

    /**
     * Stays null until setOnMenuSelectedListener is called, and while it is null the first four
     * rows do nothing when tapped.
     */
    OnMenuSelectedListener onMenuSelectedListener;

    private Context context;
    private Utility util = Utility.getInstance();

    public PopupSetting(Context context) {
        super(context, R.layout.setting_layout);
        this.context = context;
    }

    private ImageView imageSetting07;
    private TextView textSetting07;
    /**
     * Holds the push state read by the last initSetLayout call; nothing else in this class reads
     * it.
     */
    boolean pref_push;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnSetting01 = super.findViewById(R.id.btn_setting01);
        btnSetting02 = super.findViewById(R.id.btn_setting02);
        btnSetting03 = super.findViewById(R.id.btn_setting03);
        btnSetting04 = super.findViewById(R.id.btn_setting04);
        btnSetting05 = super.findViewById(R.id.btn_setting05);
        btnSetting06 = super.findViewById(R.id.btn_setting06);
        btnSetting07 = super.findViewById(R.id.btn_setting07);

        // All seven rows share this popup as their click listener, so onClick tells them apart by
        // view id.
        btnSetting01.setOnClickListener(this);
        btnSetting02.setOnClickListener(this);
        btnSetting03.setOnClickListener(this);
        btnSetting04.setOnClickListener(this);
        btnSetting05.setOnClickListener(this);
        btnSetting06.setOnClickListener(this);
        btnSetting07.setOnClickListener(this);

        imageSetting07 = findViewById(R.id.image_setting07);
        textSetting07 = findViewById(R.id.text_setting07);

        // Draws the push row once the views exist; calling it before the findViewById calls above
        // would dereference null fields.
        initSetLayout();
    }

    /**
     * Reads the current push preference and paints the push row to match: the "on" image, orange
     * text and setting_text07 when enabled, otherwise the "off" image, grey text and
     * setting_text08.
     */
    private void initSetLayout() {
        pref_push = Const.isPushEnabled(context);

        if (pref_push) {
            imageSetting07.setImageResource(R.drawable.img_setting7_on);
            textSetting07.setTextColor(Color.parseColor("#FF6E26"));
            textSetting07.setText(R.string.setting_text07);
        } else {
            imageSetting07.setImageResource(R.drawable.img_setting7_off);
            textSetting07.setTextColor(Color.parseColor("#8B8B8B"));
            textSetting07.setText(R.string.setting_text08);
        }
    }

    @Override
    public void show() {
        // The popup is shown only while ActivityManager reports a current activity that is not
        // finishing; otherwise show returns without displaying anything.
        Activity activity = ActivityManager.getActivity();
        if (activity == null) {
            return;
        }

        try {
            if (activity != null && !activity.isFinishing()) {
                super.show();
                // Repaints after every successful show, so a push state changed while the popup
                // was closed is shown when it reopens.
                initSetLayout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null progress marks a push toggle in flight; value holds the state that toggle
     * requested, "T" or "F".
     */
    private CProgressDialog progress = null;
    private String value = null;

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The message contents are ignored, and a message that arrives when no toggle is
            // pending neither closes anything nor repaints the row.
            if (progress != null) {
                progress.dismiss();
                progress = null;

                // Repaints from the stored preference rather than from value, so the row shows
                // whatever state was saved when this runs.
                changePush();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting01) { //공지사항
            if( onMenuSelectedListener !=null ) {
                onMenuSelectedListener.onMenuSelected("https://m.broadcaster.example/btncustomer/notice.html?page=1");
            }

        } else if (v.getId() == R.id.btn_setting02) { //프로그램편성표
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelected("https://m.broadcaster.example/btnschedule/tv.html?ls_StSbCode=SCHEDULE_01");
            }

        } else if (v.getId() == R.id.btn_setting03) {
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelected("https://m.broadcaster.example/bc/sub/rdonation.asp");
            }

        } else if (v.getId() == R.id.btn_setting04) { //ARS
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelected("https://m.broadcaster.example/bc/sub/ars.asp");
            }

        } else if (v.getId() == R.id.btn_setting05) { //고객센터(카카오톡)
            // Closes the popup before handing off to the external app, so it is not left open
            // behind it.
            dismiss();
            Uri uri = Uri.parse("kakaoplus://plusfriend/friend/@broadcaster");
            ActivityManager.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else if (v.getId() == R.id.btn_setting06) { //리뷰작성하기(플레이스토어)
            dismiss();
            // A market URI asks the platform's app store to open this package's details page.
            Uri uri = Uri.parse("market://details?id=com.btn.radio");
            ActivityManager.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else if (v.getId() == R.id.btn_setting07) { //푸시설정
            // Shown before the request starts, so the handler finds it and can both dismiss it and
            // repaint the row.
            progress = CProgressDialog.show(context);

            // Requests the inverse of the stored state: if push is currently enabled, value
            // becomes "F"; if it is disabled, value becomes "T".
            if (Const.isPushEnabled(context)) {
                value = "F";
            } else {
                value = "T";
            }
            // Sends the stored registration id together with the requested value; the row is not
            // repainted here but only after the handler runs.
            new SendHTTP_Post_Thread(context, util.getAppPreferences_stringValue(context, Const.UNIQ_REGISTRATION_ID, ""), value, this).send();
        }
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(String url);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
    }

    /**
     * Applies the same rendering as initSetLayout, driven by the stored preference at call time.
     */
    public void changePush() {
        if (Const.isPushEnabled(context)) {
            imageSetting07.setImageResource(R.drawable.img_setting7_on);
            textSetting07.setTextColor(Color.parseColor("#FF6E26"));
            textSetting07.setText(R.string.setting_text07);
        } else {
            imageSetting07.setImageResource(R.drawable.img_setting7_off);
            textSetting07.setTextColor(Color.parseColor("#8B8B8B"));
            textSetting07.setText(R.string.setting_text08);
        }
    }
}
