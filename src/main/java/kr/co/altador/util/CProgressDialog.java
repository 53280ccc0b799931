/*
 * Spinner-only dialog: show builds one with the NewDialog style, adds a wrap-content ProgressBar,
 * displays it and returns it so the caller can dismiss it.
 */
package kr.co.altador.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import kr.co.altador.R;

/**
 * 화면 가운데 로딩 스피너만 보여주는 다이얼로그
 */
public class CProgressDialog extends Dialog {

    public CProgressDialog(Context context) {
        super(context, R.style.NewDialog);
    }

    public static CProgressDialog show(Context context) {
        CProgressDialog dialog = new CProgressDialog(context);
        // The back key and touches outside cannot close it, so only the caller's dismiss ends it.
        dialog.setCancelable(false);
        dialog.addContentView(new ProgressBar(context),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
