/*
 * Side menu panel that inflates its own layout and turns taps on its entries into page requests.
 * Each entry's click handler calls the one OnMenuSelectedListener with a top-level page constant
 * from RadioActivity and a sub-page constant from the matching page class. The host then decides
 * how to navigate. The listener must be set through setOnMenuSelectedListener before the user can
 * tap, because the handlers call it without a null check.
 */
package kr.co.altador.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.altador.R;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.page.OnAirPage;
import kr.co.altador.radio.page.SchedulePage;
import kr.co.altador.radio.page.SponsorPage;

import lia.component.ListAdapterLayout;

public class LeftSlideView extends FrameLayout{

	ListAdapterLayout list;
	private FrameLayout closeLeftSideMenu;
	private LinearLayout pageBoard;

	private TextView pageOnAirChannel01;
	private TextView pageOnAirChannel02;
	private TextView pageGuide01;
	private TextView pageGuide02;
	private TextView pageSponsor01;
	private TextView pageSponsor02;
	private TextView pageSponsor03;
	private TextView pageOnAirChannel03;
	private TextView pageOnAirChannel04;

	/**
	 * Receives every menu tap; each call to the setter replaces it rather than adding a second
	 * listener.
	 */
	OnMenuSelectedListener onMenuSelectedListener;
	Context mContext = null;

	public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
		this.onMenuSelectedListener = onMenuSelectedListener;
	}

	public LeftSlideView(Context context) {
		super(context);
		initLeftView(context);
	}

	public LeftSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLeftView(context);
	}

	public LeftSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLeftView(context);
	}

	/**
	 * Shared by all three constructors, so the menu is built the same way whether it is created in
	 * code or inflated from XML.
	 */
	void initLeftView(Context context){
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches the inflated layout directly to this FrameLayout, so the findViewById lookups
		// below search its children.
		inflater.inflate(R.layout.layout_left_slidemenu, this, true);

		closeLeftSideMenu = super.findViewById(R.id.close_left_side_menu);
		closeLeftSideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing the menu has no sub-page, so 0 is passed.
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_CLOSE, 0);
			}
		});

		pageOnAirChannel01 = super.findViewById(R.id.page_onair_channel01);
		pageOnAirChannel01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first on-air entry maps to OnAirPage.PAGE_CHANNEL00 and the second to
				// PAGE_CHANNEL01.
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_ONAIR, OnAirPage.PAGE_CHANNEL00);
			}
		});
		pageOnAirChannel02 = super.findViewById(R.id.page_onair_channel02);
		pageOnAirChannel02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_ONAIR, OnAirPage.PAGE_CHANNEL01);
			}
		});

		pageGuide01 = super.findViewById(R.id.page_guide_channel01);
		pageGuide01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The two guide entries open the schedule page and differ only in the SchedulePage
				// constant.
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_SCHEDULE, SchedulePage.PAGE_SCHEDULE01);
			}
		});

		pageGuide02 = super.findViewById(R.id.page_guide_channel02);
		pageGuide02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_SCHEDULE, SchedulePage.PAGE_SCHEDULE02);
			}
		});

		pageSponsor01 = super.findViewById(R.id.page_sponsor01);
		pageSponsor01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The three sponsor entries share PAGE_SPONSOR and differ only in the SponsorPage
				// constant.
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_SPONSOR, SponsorPage.PAGE_SPONSOR01);
			}
		});
		pageSponsor02 = super.findViewById(R.id.page_sponsor02);
		pageSponsor02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_SPONSOR, SponsorPage.PAGE_SPONSOR02);
			}
		});
		pageSponsor03 = super.findViewById(R.id.page_sponsor03);
		pageSponsor03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_SPONSOR, SponsorPage.PAGE_SPONSOR03);
			}
		});

		// The board entry is a LinearLayout rather than a TextView and, like the close button,
		// passes 0 as its sub-page.
		pageBoard = super.findViewById(R.id.page_board);
		pageBoard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuSelectedListener.onMenuSelected(RadioActivity.PAGE_BOARD, 0);
			}
		});
	}

	/**
	 * pageIndex selects the top-level page and subPageIndex the section within it, with 0 where a
	 * page has no sections.
	 */
	public interface OnMenuSelectedListener{
		void onMenuSelected(int pageIndex, int subPageIndex);
	}
}
