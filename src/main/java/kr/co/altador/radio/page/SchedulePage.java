/*
 * Shows a two-tab program schedule for a single day, with one ScheduleChannelPage per channel, and
 * the user steps through the days with the prev and next buttons. Tab clicks and pager swipes keep
 * each other in step. Each one maps the index to a channel code and resets the date to today
 * before fetching. getScheduleList formats the calendar date, shows it as a label and asks
 * NetworkUtil for that day's list, which it hands to the current pager page. Every fetch reads the
 * shared calendar, so onInit builds it first.
 */
package kr.co.altador.radio.page;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.page.schedule.ScheduleChannelPage;
import kr.co.altador.radio.popup.LoadingPopup;

import lia.component.ButtonTab;
import lia.component.PageViewer;
import lia.component.Tab;
import lia.util.DateUtils;

/**
 * 프로그램편성표
 */
public class SchedulePage extends AbstractPage {

    // Page
    public static int PAGE_SCHEDULE01 = 0;
    /**
     * Pager indices, in the same order as the pages added in onInit and the titles in
     * mainPageTitleList.
     */
    public static int PAGE_SCHEDULE02 = PAGE_SCHEDULE01 + 1;
    /**
     * Static, so every instance of this page shares the one pager reference.
     */
    public static PageViewer pageViewer = null;
    // Tab
    ButtonTab buttonTab = null;
    public int[] mainPageTitleList = {
            R.string.channel00, R.string.channel01
    };
    /**
     * pageIndex 0 maps to BUDDHIST_MUSIC and 1 to BUDDHIST_WRITINGS; channelCode keeps the code
     * the prev and next buttons reuse.
     */
    private int pageIndex = 0;
    private int channelCode;

    private FrameLayout schedulePrev;
    private FrameLayout scheduleNext;
    private TextView scheduleDate;
    /**
     * Holds the day on display; the prev and next buttons move it and every fetch reads it.
     */
    private Calendar calendar;
    private Date currentDate;
    /**
     * Date parts as strings, rewritten from calendar on each fetch, with month and day zero-padded
     * to two digits.
     */
    private String year;
    private String month;
    private String day;
    private String week;
    private String yyyyMMdd;

    private List<Schedule> scheduleSummaryList;

    // 날짜 선택 시 선택한 날짜를 저장한다
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the picker's month as given, zero-based, and only moves calendar; no fetch
            // starts here, and the next getScheduleList rewrites these strings from calendar.
            year = String.valueOf(selectedYear);
            month = String.valueOf(selectedMonth);
            day = String.valueOf(selectedDay);
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        }
    };

    @Override
    public void onInit(View rootView) {
        // Must run before any listener or onBind can reach getScheduleList, which reads calendar.
        initCalendar();

        // Page
        pageViewer = rootView.findViewById(R.id.main_page_viewpager);    // 바인딩 할 View ................
        // Two identical channel pages; the list each one shows is passed later through
        // pageViewer.setIndex.
        pageViewer.addPage(new ScheduleChannelPage(), R.layout.page_schedule_detail);
        pageViewer.addPage(new ScheduleChannelPage(), R.layout.page_schedule_detail);

        // tab
        buttonTab = rootView.findViewById(R.id.guide_page_tab);
        // FIXME Tab
        if(buttonTab != null) {
            // 탭 클릭 이벤트 핸들러................
            buttonTab.setOnChangeListener(new Tab.OnChangeListener() {
                public void onChange(int prevIndex, int index, Object param) {
                    if(pageViewer == null)
                        return;
                    // Acts only when the pager is not already on this index, which keeps the tab
                    // and pager listeners from both fetching for the same change.
                    if(pageViewer.getIndex() != index) {
                        // 페이지를바꾼다................
                        pageViewer.setIndex(index);
                        pageIndex = index;
                        if(pageIndex == 0) {
                            channelCode = Schedule.ChannelType.BUDDHIST_MUSIC.getCode();
                        }
                        if(pageIndex == 1) {
                            channelCode = Schedule.ChannelType.BUDDHIST_WRITINGS.getCode();
                        }
                        // A channel switch always goes back to today before fetching.
                        initCalendar();
                        getScheduleList(channelCode, calendar);

                    }
                }
            });
        }
        // /FIXME Tab

        // FIXME PageViewer
        if(pageViewer != null) {
            // 페이지 변경 이벤트
            pageViewer.setOnPageSelectedListener(new PageViewer.OnPageSelectedListener() {
                public void onPageSelected(int index) {
                    if(buttonTab == null)
                        return;

                    // Same index-to-channel mapping and reset to today as the tab handler, applied
                    // when the user swipes.
                    if(buttonTab.getIndex() != index) {
                        // 탭을바꾼다................
                        buttonTab.setIndex(index);
                        pageIndex = index;
                        if(pageIndex == 0) {
                            channelCode = Schedule.ChannelType.BUDDHIST_MUSIC.getCode();
                        }
                        if(pageIndex == 1) {
                            channelCode = Schedule.ChannelType.BUDDHIST_WRITINGS.getCode();
                        }
                        initCalendar();
                        getScheduleList(channelCode, calendar);
                    }
                }
            });
        }
        // /FIXME PageViewer

        scheduleDate = rootView.findViewById(R.id.schedule_date);
        schedulePrev = rootView.findViewById(R.id.schedule_prev);
        schedulePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add carries across month and year ends, so stepping back from the first
                // of a month lands on the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                getScheduleList(channelCode, calendar);
            }
        });
        scheduleNext = rootView.findViewById(R.id.schedule_next);
        scheduleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                getScheduleList(channelCode, calendar);
            }
        });

        // 탭에 페이지이름을 넣는다................
        addButtonTabMenu(buttonTab, mainPageTitleList);
    }

    @Override
    public void onBind(Object param) {
        // A non-null param is the tab index; without it the last pageIndex stays and the current
        // calendar date is fetched again, not reset to today.
        if(param != null) {
            pageIndex = (Integer) param;
            pageViewer.setIndex(pageIndex);
        }
        if(pageIndex == 0) {
            channelCode = Schedule.ChannelType.BUDDHIST_MUSIC.getCode();
        }
        if(pageIndex == 1) {
            channelCode = Schedule.ChannelType.BUDDHIST_WRITINGS.getCode();
        }
        getScheduleList(channelCode, calendar);
    }

    @Override
    public void onUnbind(Object param) {
        super.onUnbind(param);
        // Cancels a pending on-air refresh so it does not keep running after this page is unbound.
        if(ScheduleChannelPage.runnable != null) {
            ScheduleChannelPage.mHandler.removeCallbacks(ScheduleChannelPage.runnable);
        }
    }

    public void initCalendar() {
        currentDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
    }

    /**
     * Shows the loading popup and leaves it up on success, where ScheduleChannelPage.onBind hides
     * it; the non-success and failure paths below hide it here.
     */
    private void getScheduleList(int channelCode, Calendar calendar) {
        LoadingPopup.showPopup();
        year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, hence the +1 before padding.
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        week = DateUtils.getWeekString(calendar);

        if(month.length() < 2) {
            month = "0" + month;
        }
        if(day.length() < 2) {
            day = "0" + day;
        }

        scheduleDate.setText(year+"."+month+"."+day+" ("+week+")");

        // Example: month index 2 becomes "3", padded to "03", and day 5 becomes "05", so the
        // request date ends in "0305".
        yyyyMMdd = year+month+day;
        NetworkUtil.getScheduleList(channelCode, yyyyMMdd, new BoardServiceListener() {
            @Override
            public void getResponseData(int responseCode, Object responseObj, int listCount) {
                if(responseCode == NetworkUtil.SUCCESS) {
                    scheduleSummaryList = (List<Schedule>) responseObj;
                    // Passes the fetched list together with the index so the current channel page
                    // redraws with it.
                    pageViewer.setIndex(pageIndex, scheduleSummaryList);
                    int currentMonth = DateUtils.getCurrentMonth() + 1;
                    int todayDay = DateUtils.getCurrentDay();
                    // Stops the on-air refresh whenever the shown day differs from today in year,
                    // month or day.
                    if(DateUtils.getCurrentYear() != calendar.get(Calendar.YEAR) || currentMonth != calendar.get(Calendar.MONTH) + 1 || todayDay != calendar.get(Calendar.DAY_OF_MONTH)) {
                        ScheduleChannelPage.stopSetOnAirView();
                    }
                } else {
                    LoadingPopup.hidePopup();
                }
            }

            @Override
            public void getFailureResponse(String errorMsg) {
                LoadingPopup.hidePopup();
                Constants.showErrorPopup(errorMsg);
            }
        });
    }
}
