/*
 * Shows a small layout popup with edit and delete rows that pass their clicks to the two listeners
 * given to the constructor. The popup does not dismiss itself after a click.
 */
package kr.co.altador.radio.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.altador.R;

import lia.manager.ActivityManager;
import lia.popup.LayoutPopup;

public class ModifyPopup extends LayoutPopup {
	private Context context;
	OnEditSelectedListener onEditSelectedListener;
	OnDeleteSelectedListener onDeleteSelectedListener;
	private LinearLayout editButton;
	private LinearLayout deleteButton;

	public ModifyPopup(Context context, OnEditSelectedListener onEditSelectedListener, OnDeleteSelectedListener onDeleteSelectedListener) {
		super(context, R.layout.popup_board_modify);
		this.context = context;
		this.onEditSelectedListener = onEditSelectedListener;
		this.onDeleteSelectedListener = onDeleteSelectedListener;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editButton = super.findViewById(R.id.edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditSelectedListener.onEditSelected();
			}
		});
		deleteButton = super.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteSelectedListener.onDeleteSelected();
			}
		});
	}
	/**
	 * Shows only when ActivityManager has a current activity that is not finishing; an already
	 * visible popup is dismissed and shown again, and any exception here is printed and swallowed.
	 */
	@Override
	public void show() {
		Activity activity = ActivityManager.getActivity();
		if (activity != null) {
			try {
				if (!activity.isFinishing()) {
					if (this.isShowing()) {
						super.dismiss();
					}
					super.show();
					this.initSetLayout();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void initSetLayout() {
	}
	/**
	 * Both listeners are called without a null check, so the constructor needs real instances.
	 */
	public interface OnEditSelectedListener {
        void onEditSelected();
    }
	public interface OnDeleteSelectedListener {
		void onDeleteSelected();
	}
}
