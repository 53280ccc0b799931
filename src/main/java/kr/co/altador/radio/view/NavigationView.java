/*
 * Title bar with a left button, a right button and a centre slot that shows either text or an
 * icon. initialize inflates the layout and wires each piece to report an ItemType to one
 * OnItemClickListener; taps made before a listener is set are dropped. After each title or
 * centre-icon setter, only one of the centre text and the centre icon is visible. The left and
 * right setters make their buttons visible, and nothing here hides them again.
 */
package kr.co.altador.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.altador.R;

public class NavigationView extends FrameLayout implements View.OnKeyListener {

	private InputMethodManager inputManager;
	private ImageView btnHelp;
	private ImageView m_leftItem;
	private ImageView m_rightItem;
	private ImageView m_titleItem;
	private TextView m_title;
	/**
	 * Null until setOnItemClickListener is called; every click handler checks it before calling.
	 */
	private OnItemClickListener m_OnItemClickListener = null;
	private int centerType = 0;


	public NavigationView(Context context) {
		super(context);
		initialize(context);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_navigation, this, true);

		btnHelp = super.findViewById(R.id.btn_help);

		// The centre text and the centre icon both report CENTER, so the listener cannot tell
		// which of the two was tapped.
		m_title = findViewById(R.id.navigation_title_text);
		m_titleItem = findViewById(R.id.navigation_title_button);
		m_leftItem = findViewById(R.id.navigation_left_button);
        m_rightItem = findViewById(R.id.navigation_right_button);

		m_title.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                if (NavigationView.this.m_OnItemClickListener != null) {
                    NavigationView.this.m_OnItemClickListener.onItemClick(ItemType.CENTER);
                }
            }
		});
        m_titleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationView.this.m_OnItemClickListener != null) {
                    NavigationView.this.m_OnItemClickListener.onItemClick(ItemType.CENTER);
                }
            }
        });
		m_leftItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NavigationView.this.m_OnItemClickListener != null) {
					NavigationView.this.m_OnItemClickListener.onItemClick(ItemType.LEFT);
				}
			}
		});
        m_rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationView.this.m_OnItemClickListener != null) {
                    NavigationView.this.m_OnItemClickListener.onItemClick(ItemType.RIGHT);
                }
            }
        });
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		m_OnItemClickListener = listener;
	}

	/**
	 * Shows the icon in the centre slot and hides the title text, the reverse of what setTitle
	 * does.
	 */
	public void setCenterIconImageRedId(int id) {
		m_titleItem.setImageResource(id);
		m_titleItem.setVisibility(VISIBLE);
		m_title.setVisibility(GONE);
	}

 	public void setLeftIconImageRedId(int id) {
		m_leftItem.setImageResource(id);
		m_leftItem.setVisibility(VISIBLE);
	}

    public void setRightIconImageRedId(int id) {
        m_rightItem.setImageResource(id);
        m_rightItem.setVisibility(VISIBLE);
    }

	/**
	 * Both setTitle overloads show the text and hide the centre icon; the int form takes a string
	 * resource id.
	 */
	public void setTitle(String title) {
		m_title.setText(title);
		m_titleItem.setVisibility(GONE);
		m_title.setVisibility(VISIBLE);
	}

	public void setTitle(int resId) {
		m_title.setText(resId);
		m_titleItem.setVisibility(GONE);
		m_title.setVisibility(VISIBLE);
	}

	public static enum ItemType {
		CENTER, LEFT,
        RIGHT
	}

	public static interface OnItemClickListener {
		public void onItemClick(ItemType type);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}

	/**
	 * Exposes the right button itself so callers can change more than its image.
	 */
	public ImageView getM_rightItem() {
		return m_rightItem;
	}
	public ImageView getBtnHelp() {
		return btnHelp;
	}

}
