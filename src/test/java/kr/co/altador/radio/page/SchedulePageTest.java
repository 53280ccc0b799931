/*
 * Tests drive the radio activity under Robolectric against a reset stub server, open the programme
 * guide through the slide menu, and move between days and channel tabs. ask() clicks a control,
 * checks that a loading popup appeared, then waits until the caller's condition holds and that
 * same popup has closed. It then idles the main looper for a second so posted UI work runs. The
 * rows() and onAir() helpers read row views straight from the static SchedulePage.pageViewer, so
 * page 0 and page 1 stand for the first and second channel tabs. bind() skips the server and hands
 * a built list to setIndex, which pins on-air marking to the current Asia/Seoul minute.
 */
package kr.co.altador.radio.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.popup.LoadingPopup;
import kr.co.altador.stub.RadioApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio's schedule page: a channel's programmes by day, the programme on air marked. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePageTest {

    private ActivityController<RadioActivity> radio;
    private RadioActivity activity;

    @Before
    public void setUp() {
        // The stub server is reset before the activity starts, so the first schedule request of
        // each test meets it in its reset state.
        TestSupport.resetServer();
        radio = TestSupport.startRadio(new Intent());
        activity = radio.get();
    }

    @After
    public void tearDown() {
        // A loading popup still open at the end of a test is closed through LoadingPopup's static
        // method while its activity still exists.
        LoadingPopup.hidePopup();
        radio.pause().stop().destroy();
    }

    /** Guide ch01 from the slide menu, the next day (empty), the second channel's tab (today again), the day before. */
    @Test
    public void showsChannelsByDay() {
        Calendar day = Calendar.getInstance();
        // A clone is taken so that day stays on today while tomorrow moves one day forward.
        Calendar tomorrow = (Calendar) day.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's date as eight digits (year, month, day) goes into the stub's empty dates, so
        // the next-day click gets no rows and page 0 shows its no-result view.
        RadioApiStub.emptyDates().add(new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()));

        openGuide();
        assertEquals(header(day), text(R.id.schedule_date));
        List<String> rows = rows(0);
        // The first channel's stub data for today has 9 rows; its first and last rows are checked
        // by their airtime and title.
        assertEquals(9, rows.size());
        assertEquals("00:00 새벽 명상 음악", rows.get(0));
        assertEquals("22:00 고요한 밤의 음악", rows.get(8));
        // Of today's rows, exactly one carries the on-air mark.
        assertEquals(1, onAir(0).size());

        ask(activity.findViewById(R.id.schedule_next), () -> noResult(0).getVisibility() == View.VISIBLE);
        assertEquals(header(tomorrow), text(R.id.schedule_date));

        ViewGroup tab = activity.findViewById(R.id.guide_page_tab);
        // The second tab's child takes touches only, so ask() falls back to an ACTION_UP event.
        // The wait ends when page 1 shows the second channel's 8 rows.
        ask(tab.getChildAt(1), () -> rows(1).size() == 8);
        // Switching channel brings the header back to today, although the first channel had moved
        // on to tomorrow.
        assertEquals(header(day), text(R.id.schedule_date));
        assertEquals("00:00 경전 낭송", rows(1).get(0));
        assertEquals(1, SchedulePage.pageViewer.getIndex());

        // A condition of true makes ask() wait only for the loading popup to close.
        ask(activity.findViewById(R.id.schedule_prev), () -> true);
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(header(day), text(R.id.schedule_date));
        assertEquals("23:00 밤의 독경", rows(1).get(7));
        // No row is marked on a past day.
        assertEquals(0, onAir(1).size());
    }

    /** Today's programme on air (Asia/Seoul) runs from its airtime up to the next row's, the last row to the day's end. */
    @Test
    public void marksProgrammeOnAirFromItsFirstMinute() throws Exception {
        openGuide();
        // the code reads the wall clock (new Date()): rows are placed around it, away from a minute's end and midnight
        ZonedDateTime now;
        // The loop sleeps until the second is at most 55 and the time lies from 00:01 to 23:58.
        // That way rows at one minute before and after now fall on today's date, and the minute
        // cannot roll over while bind() runs. At 23:59:10, for example, it waits until 00:01:00
        // the next day.
        while ((now = ZonedDateTime.now(ZoneId.of("Asia/Seoul"))).getSecond() > 55
                || now.toLocalTime().isBefore(LocalTime.of(0, 1)) || now.toLocalTime().isAfter(LocalTime.of(23, 58))) {
            Thread.sleep(1000);
        }
        // With A at now−1, B at now and C at now+1, B has aired from this minute and C has not
        // begun, so only B is marked.
        assertEquals(Arrays.asList("B"), bind(now, -1, 0, 1));
        // B is the last row here, so it runs to the day's end and is marked.
        assertEquals(Arrays.asList("B"), bind(now, -1, 0));
        // With B starting one minute from now, A is still on air.
        assertEquals(Arrays.asList("A"), bind(now, -1, 1));

        // refreshed each minute
        View ing = ((ViewGroup) SchedulePage.pageViewer.getPageViewAt(0).findViewById(R.id.schedule_list))
                .getChildAt(0).findViewById(R.id.schedule_ing);
        // After the last bind, row 0 is A, the marked row. Its mark is hidden by hand so that only
        // the minute refresh can show it again.
        ing.setVisibility(View.GONE);
        // idleFor moves the main looper's clock on by one minute and runs the messages that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, ing.getVisibility());
    }

    /** An error answer: the loading popup shown while asking is hidden again, and nothing else is shown. */
    @Test
    public void errorAnswerHidesLoading() {
        openGuide();
        RadioApiStub.setFailing("getScheduleList", true);
        ask(activity.findViewById(R.id.schedule_next), () -> true);
        // The latest dialog is still the loading popup, so no other dialog, such as an error
        // popup, was shown after the failed answer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingPopup);
    }

    private void openGuide() {
        activity.findViewById(R.id.navigation_left_button).performClick();
        ask(activity.findViewById(R.id.page_guide_channel01), () -> rows(0).size() == 9);
        assertEquals(activity.getString(R.string.guide), text(R.id.navigation_title_text));
    }

    /** Clicks as a user does (the tabs take touches only), sees the loading popup and waits for the answer. */
    private void ask(View view, BooleanSupplier answered) {
        // performClick returns false when the view has no click listener. The touch sent then is a
        // lone ACTION_UP at (0, 0) with both times zero.
        if (!view.performClick()) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        // The click must have shown the loading popup before returning.
        assertTrue(loading instanceof LoadingPopup && loading.isShowing());
        // The popup is captured before waiting, so the wait is for this request's popup to close,
        // not a later one.
        TestSupport.waitFor(() -> answered.getAsBoolean() && !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Binds today's rows A, B, C... at these minutes from now to the first channel's page; the titles marked on air. */
    private List<String> bind(ZonedDateTime now, int... minutes) {
        List<Schedule> list = new ArrayList<>();
        for (int m : minutes) {
            Schedule s = new Schedule();
            // Titles follow the list position: the first row is A, the second B, and so on.
            s.setTitle(String.valueOf((char) ('A' + list.size())));
            // Airtime is hours and minutes with no separator. At 10:30 with m = −1, for example,
            // it gives "1029".
            s.setAirtime(now.plusMinutes(m).format(DateTimeFormatter.ofPattern("HHmm")));
            s.setYyyymmdd(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            list.add(s);
        }
        SchedulePage.pageViewer.setIndex(0, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return onAir(0);
    }

    private List<String> rows(int page) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = SchedulePage.pageViewer.getPageViewAt(page).findViewById(R.id.schedule_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry joins the airtime and title texts with one space, as in "00:00 새벽 명상 음악".
            rows.add(((TextView) row.findViewById(R.id.schedule_airtime)).getText() + " "
                    + ((TextView) row.findViewById(R.id.schedule_title)).getText());
        }
        return rows;
    }

    /** Titles in orange with the "ing" mark. */
    private List<String> onAir(int page) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = SchedulePage.pageViewer.getPageViewAt(page).findViewById(R.id.schedule_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.schedule_title);
            if (list.getChildAt(i).findViewById(R.id.schedule_ing).getVisibility() == View.VISIBLE) {
                // Every marked row must also have its title drawn in this colour, or the helper
                // itself fails the test.
                assertEquals(0xffff802d, title.getCurrentTextColor());
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private View noResult(int page) {
        return SchedulePage.pageViewer.getPageViewAt(page).findViewById(R.id.no_result_schedule);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String header(Calendar day) {
        // The Korean locale makes the weekday in parentheses a Korean day name.
        return new SimpleDateFormat("yyyy.MM.dd (E)", Locale.KOREAN).format(day.getTime());
    }
}
