/*
 * Lists one day's Schedule items for a channel and, when that day is today, marks the item now on
 * air and scrolls to it. onBind receives the list and redraws the table through the count, item
 * and prepare listeners set in onInit. It also toggles the empty view and hides the loading popup.
 * For today's list it posts a runnable on a static handler, which compares the Asia/Seoul clock
 * with each row's air time and re-posts itself every minute. The handler and runnable are static,
 * so every instance shares them, and stopSetOnAirView cancels whichever runnable was assigned
 * last.
 */
package kr.co.altador.radio.page.schedule;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.altador.R;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.popup.LoadingPopup;

import lia.component.ListAdapterLayout;
import lia.list.ListAdapterComponent;
import lia.page.Page;

/**
 * 편성표
 */
public class ScheduleChannelPage extends Page {

    // 멤버변수
    public static Handler mHandler;
    /**
     * One runnable shared by all instances; assigning a new one replaces the reference, and
     * removeCallbacks only drops posts of the exact runnable it is given.
     */
    public static Runnable runnable;
    private List<Schedule> scheduleSummaryList;
    private ListAdapterLayout table;
    private ScrollView scrollView;
    private SimpleDateFormat todayFormat;
    private Date todayDate;
    /**
     * Today as yyyyMMdd in the device's default time zone, taken once in onInit.
     */
    private String today;
    /**
     * Date of the last row prepared; onBind compares it with today to decide whether to track the
     * on-air item.
     */
    private String itemDay;
    private FrameLayout noResultSchedule;

    @Override
    public void onInit(View rootView) {

        // Each onInit replaces the shared handler for all instances.
        mHandler = new Handler();

        todayDate = new Date();
        todayFormat = new SimpleDateFormat("yyyyMMdd");
        today = todayFormat.format(todayDate);

        scrollView = rootView.findViewById(R.id.schedule_scrollview);

        // FIXME No Result View
        noResultSchedule = rootView.findViewById(R.id.no_result_schedule);

        // 목록의 View를 바인딩한다................
        table = rootView.findViewById(R.id.schedule_list); // 바인딩 할 View ................
        table.set(R.layout.list_page_schedule_item, null);	// 1:template View, 2:ID-Metric(Object)
        // Item의 개수를 얻기 위한 핸들러. 목록이 없으면 0, 있으면 List의 개수를 리턴한다................
        table.setOnCountListener(new ListAdapterComponent.OnCountListener() {
            public int onCount() {
                // A null list counts as empty, so the update at the end of onInit draws no rows.
                if(scheduleSummaryList == null) {
                    return 0;
                }
                return  scheduleSummaryList.size();
            }
        });
        // Item을 얻기 위한 핸들러 반드시 오버라이드 해야됨................
        table.setOnItemGetListener(new ListAdapterComponent.OnItemGetListener() {
            public Object onItemGet(int position) {
                return scheduleSummaryList.get(position);
            }
        });
        // 아이템 뷰 준비 핸들러
        table.setOnItemPrepareListener(new ListAdapterComponent.OnItemPrepareListener() {
            public void onItemPrepare(View view, Object data, int index) {
                TextView bScheduleTitle = view.findViewById(R.id.schedule_title);
                TextView bScheduleAirTime = view.findViewById(R.id.schedule_airtime);
                ImageView imgIng = view.findViewById(R.id.schedule_ing);
                // Every row starts in the default colors with the on-air icon hidden; only the
                // runnable applies the highlight.
                bScheduleTitle.setTextColor(Color.parseColor("#515151"));
                bScheduleAirTime.setTextColor(Color.parseColor("#7d7d7d"));
                imgIng.setVisibility(View.GONE);

                Schedule schedule = (Schedule) data;
                String scheduleTitle = schedule.getTitle();
                String scheduleAirTime = schedule.getAirtime();

                itemDay = schedule.getYyyymmdd();
                // airtime is read as HHmm and needs at least four characters; for example "0730"
                // shows as "07:30".
                String hh = scheduleAirTime.substring(0, 2);
                String mm = scheduleAirTime.substring(2, 4);

                bScheduleTitle.setText(scheduleTitle);
                bScheduleAirTime.setText(hh+":"+mm);
                // The raw airtime is kept on the title view so the runnable can read each row's
                // start time from the views alone.
                bScheduleTitle.setTag(scheduleAirTime);

            }
        });
        table.setOnItemClickListener(new ListAdapterComponent.OnItemClickListener() {
            public void onItemClick(View view, Object data, int index) {
            }
        });
        // Item의 개수만큼 뷰를 동적생성하기 위해서 갱신.(Caution: OnCountListener 핸들러에서 Item 수가 업데이트 되어있어야 함)................
        table.update();
    }

    @Override
    public void onBind(Object param) {

        if(param != null) {
            scheduleSummaryList = (List<Schedule>) param;
            // Rebuilds the rows from the new list.
            table.update();
        }
        if(scheduleSummaryList != null && scheduleSummaryList.size() > 0) {
            // FIXME No Result View
            noResultSchedule.setVisibility(View.GONE);

            // itemDay holds the date of the last prepared row, so this checks whether the list is
            // for today.
            if(today.equals(itemDay)) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Asia/Seoul 의 TimeZone 생성
                        final TimeZone seoul = TimeZone.getTimeZone("Asia/Seoul");

                        // 현재 시간을 Date 형태로 얻기
                        final Date date = new Date();

                        // 시, 분 단위로 변환하기 위한 SimpleDateFormat 생성
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

                        // 변환에 사용할 TimeZone 설정
                        sdf.setTimeZone(seoul);

                        // 현재 시간을 HH:mm 문자열로 변환하여 저장
                        String todayTime = sdf.format(date);

                        Date current = null;
                        try {
                            // Parsing the formatted text back with the same format drops the date,
                            // so current and each row time fall on the same day and compare by
                            // hour and minute only.
                            current = sdf.parse(todayTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        int childCount = table.getChildCount();

                        Date listTimeDate = null;
                        Date nextListTimeDate = null;
                        for(int i=0; i < childCount; i++) {
                            View onAirView = table.getChildAt(i);
                            TextView bScheduleTitle = onAirView.findViewById(R.id.schedule_title);
                            TextView bListTime = onAirView.findViewById(R.id.schedule_airtime);
                            ImageView imgIng = onAirView.findViewById(R.id.schedule_ing);
                            bScheduleTitle.setTextColor(Color.parseColor("#515151"));
                            bListTime.setTextColor(Color.parseColor("#7d7d7d"));

                            String tag = (String) bScheduleTitle.getTag();
                            String ht = tag.substring(0, 2);
                            String mt = tag.substring(2, 4);
                            try {
                                listTimeDate = sdf.parse(ht+":"+mt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // For every row but the last, the row is live when current is at or
                            // after its start and before the next row's start.
                            if(i < (table.getChildCount() - 1)) {
                                View nextOnAirView = table.getChildAt(i+1);
                                TextView bNextScheduleTitle = nextOnAirView.findViewById(R.id.schedule_title);
                                String nextTag = (String) bNextScheduleTitle.getTag();
                                String next_ht = nextTag.substring(0, 2);
                                String next_mt = nextTag.substring(2, 4);
                                try {
                                    nextListTimeDate = sdf.parse(next_ht + ":" + next_mt);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Example: with rows at 07:00, 08:00 and 09:00 and a clock of
                                // 08:15, the first row fails the next-row test, while the second
                                // passes both and is highlighted.
                                if(!current.before(listTimeDate)) {
                                    if (current.before(nextListTimeDate)) {
                                        bScheduleTitle.setTextColor(Color.parseColor("#ff802d"));
                                        bListTime.setTextColor(Color.parseColor("#ff802d"));
                                        imgIng.setVisibility(View.VISIBLE);
                                        // Scrolls to the live row, re-posts the check for one
                                        // minute later and returns without visiting the later
                                        // rows.
                                        scrollView.smoothScrollTo(0, (int) onAirView.getY());
                                        mHandler.postDelayed(runnable, 1000 * 60);
                                        return;
                                    }
                                    imgIng.setVisibility(View.GONE);
                                } else {
                                    imgIng.setVisibility(View.GONE);
                                }
                            } else if(i == (table.getChildCount() - 1)) {
                                View nextOnAirView = table.getChildAt(i);
                                TextView bNextScheduleTitle = nextOnAirView.findViewById(R.id.schedule_title);
                                String nextTag = (String) bNextScheduleTitle.getTag();
                                String next_ht = nextTag.substring(0, 2);
                                String next_mt = nextTag.substring(2, 4);
                                try {
                                    nextListTimeDate = sdf.parse(next_ht + ":" + next_mt);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if(!current.before(listTimeDate)) {
                                    bScheduleTitle.setTextColor(Color.parseColor("#ff802d"));
                                    bListTime.setTextColor(Color.parseColor("#ff802d"));
                                    imgIng.setVisibility(View.VISIBLE);
                                    mHandler.postDelayed(runnable, 1000 * 60);
                                } else {
                                    imgIng.setVisibility(View.GONE);
                                    // Re-posting here as well keeps the check running every minute
                                    // while no row is live yet, as with a clock of 06:30 against a
                                    // first row at 07:00.
                                    mHandler.postDelayed(runnable, 1000 * 60);
                                }
                            }
                        }
                    }
                };
                // The first check runs one second after binding.
                mHandler.postDelayed(runnable, 1000);
            } else {
                // A list for another day cancels any pending check.
                stopSetOnAirView();
            }
        } else {
            // FIXME No Result View
            noResultSchedule.setVisibility(View.VISIBLE);
        }
        // Runs on every bind, with or without data, and closes the popup shown by the schedule
        // fetch.
        LoadingPopup.hidePopup();
    }

    @Override
    public void onUnbind(Object param) {
        // FIXME No Result View
        if(noResultSchedule != null) {
            // Hides the empty view on unbind; the next onBind decides again whether it shows.
            noResultSchedule.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels pending posts of the current runnable; SchedulePage calls it when the shown day is
     * not today and when it unbinds.
     */
    public static void stopSetOnAirView() {
        if(runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
