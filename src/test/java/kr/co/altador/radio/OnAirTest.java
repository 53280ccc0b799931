/*
 * Drives RadioActivity under Robolectric against RadioApiStub. The stub's clock is pinned to a
 * time of day in Seoul, so the schedule answers are fixed. Each test opens the activity and acts
 * on it through clicks, synthetic touch events, key events and main-looper advances. It checks the
 * stream ExoPlayer is set to play (read by reflection from the play service), view texts and
 * drawable ids, and static state on RadioActivity and OnAirPage. setUp resets the server and sets
 * 10:30 before any activity exists. tearDown destroys whatever radio holds, so every test must
 * assign it, which each one does through open or directly.
 */
package kr.co.altador.radio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.radio.page.OnAirPage;
import kr.co.altador.radio.view.loopviewpager.LoopPagerAdapter;
import kr.co.altador.stub.RadioApiStub;

import lia.component.Tab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio's on-air screen as the app opens it: a channel played live, its title, volume, menus and board ticker. */
@RunWith(RobolectricTestRunner.class)
public class OnAirTest {

    /**
     * Controller shared by open, by the test that rebuilds the activity, and by tearDown, which
     * drives it through pause, stop and destroy.
     */
    private ActivityController<RadioActivity> radio;
    private RadioActivity activity;

    @Before
    public void setUp() {
        // Runs before each test opens anything, so the stub's data and its 10:30 clock are in
        // place for the activity's first requests.
        TestSupport.resetServer();
        at("10:30");
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        radio.pause().stop().destroy();
        // The play service is held by TestSupport rather than by the activity controller, so it is
        // destroyed in its own call after the activity.
        TestSupport.playService.destroy();
    }

    /** The stand-in's clock at that time of a day, in Seoul. */
    private static void at(String hhmm) {
        // hhmm must be two-digit "HH:mm", e.g. "10:30" parses to that day at 10:30, while "9:30"
        // makes LocalDateTime.parse throw. Clock.fixed never advances, so looper time moved by a
        // test leaves the stub's time alone; only another call to at changes the schedule it
        // answers.
        ZoneId seoul = ZoneId.of("Asia/Seoul");
        RadioApiStub.setClock(Clock.fixed(LocalDateTime.parse("2024-03-04T" + hhmm).atZone(seoul).toInstant(), seoul));
    }

    private void open(Intent intent) {
        // activity caches radio.get() so text and the tests can call findViewById without going
        // through the controller.
        radio = TestSupport.startRadio(intent);
        activity = radio.get();
    }

    /** The stream URL ExoPlayer has while it is set to play, else null. */
    private static String playing() {
        // Reads LiveMediaPlayer's private "player" field by reflection. A missing player and a
        // paused one (playWhenReady false) both give null, so "stopped" and "never started" look
        // the same to the asserts; otherwise the URI of the current media item is returned.
        ExoPlayer player = ReflectionHelpers.getField(TestSupport.playService.get().getLiveMediaPlayer(), "player");
        return player == null || !player.getPlayWhenReady() ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static String stream(String ch) {
        // Builds the expected URL from a channel code, e.g. "ch1st" gives the path
        // ch1st/live.stream/playlist.m3u8 on the stream host.
        return "https://stream.radio.example/" + ch + "/live.stream/playlist.m3u8";
    }

    private String text(int id) {
        // Looks the id up in the whole activity and casts it; a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(View image) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // asserts compare it with R.drawable ids rather than comparing images.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static View channelPage(int channel) {
        // The index is the adapter's page number for a channel, not the looping pager's current
        // position.
        return ((LoopPagerAdapter) OnAirPage.loopViewPager.getAdapter()).getPageView(channel);
    }

    private static void tap(View v) {
        // Down and up share one downTime and are 50 ms apart at (1,1), short enough to count as a
        // tap; they are dispatched straight to the view, bypassing the window.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void swipeRight(View v) {
        long t = SystemClock.uptimeMillis();
        // Starts at x=10 at mid-height and moves in five 10 ms steps of 15% of the width each,
        // then lifts at 75% within 60 ms. With a width of 1000 the moves reach 160, 310, 460, 610
        // and 760, and the up is at 760: a fast rightward drag the pager can read as a fling.
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + v.getWidth() * 0.15f * i, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10 + v.getWidth() * 0.75f, y, 0));
    }

    /** A second of the screen's frames, as the device draws them while a page scrolls. */
    private void frames() {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out; a zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 4; i++) {
            // Four 250 ms advances, each followed by a draw, make up the second; drawing lets
            // scroll animations that run during draw make progress.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        // Runs whatever became due without moving time further.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openingPlaysTheChannelLiveWithItsTitleColourAndBackground() {
        // Channel "1" gets colour ffcc00 and no image, which the title colour and background
        // asserts below depend on.
        RadioApiStub.setChannelImage("1", "ffcc00", null);
        // pageIndex 1 opens the second channel page, the one that plays ch1st.
        open(new Intent().putExtra("pageIndex", 1));
        View page = channelPage(1);
        TextView title = page.findViewById(R.id.onair_title);
        // 첫 답은 페이지가 놓이기 전에 올 수 있다: 제목은 뒤의 답이 채운다
        TestSupport.waitFor(() -> stream("ch1st").equals(playing()) && title.length() > 0 && text(R.id.on_air_title).length() > 0);
        assertEquals("금강경 강의", title.getText().toString());
        // The six-digit colour is expected back fully opaque, as 0xffffcc00.
        assertEquals(0xffffcc00, title.getCurrentTextColor());
        assertEquals("경전·법문 - ", text(R.id.on_air_channel));
        assertEquals("금강경 강의", text(R.id.on_air_title));
        assertEquals(R.drawable.btn_radiopause, icon(activity.findViewById(R.id.buttonPlay)));
        // The background layout's tag is only set once an image has been loaded, and holds the
        // file URL it came from.
        TestSupport.waitFor(() -> page.findViewById(R.id.ll_layout).getTag() != null);
        assertEquals("https://api.radio.example:8087/RadioAPI/api/file/get?path=bg_ch1.png", page.findViewById(R.id.ll_layout).getTag());
        assertNotNull(((ImageView) page.findViewById(R.id.crop_image_view)).getDrawable());
    }

    @Test
    public void playButtonStopsAndResumesTheStream() {
        // Without pageIndex the first page opens, and that page plays ch4st.
        open(new Intent());
        TestSupport.waitFor(() -> stream("ch4st").equals(playing()));
        View play = activity.findViewById(R.id.buttonPlay);
        play.performClick();
        // After the click, playing() is null because playWhenReady is false, not because the
        // player is gone.
        assertNull(playing());
        assertEquals(R.drawable.btn_radioplay, icon(play));
        play.performClick();
        assertEquals("https://radio-cdn.example/ch4st/live.stream/playlist.m3u8", playing());
        assertEquals(R.drawable.btn_radiopause, icon(play));
        assertEquals("불교음악 - 찬불가 산책", text(R.id.on_air_channel) + text(R.id.on_air_title));
    }

    @Test
    public void playAndLoopTappedBeforeThePlayServiceConnectsWaitForIt() {
        open(new Intent());
        TestSupport.settle();
        // Destroys the first activity but not the play service, which lives on in TestSupport.
        radio.pause().stop().destroy();
        // 다시 연 라디오: 서비스 연결은 메인 루퍼에서 뒤에 온다
        radio = Robolectric.buildActivity(RadioActivity.class, new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)).create();
        activity = radio.get();
        // These clicks land after create() but before start(), while the play service is not yet
        // bound; the test requires both to take effect once it connects.
        View play = activity.findViewById(R.id.buttonPlay);
        play.performClick();
        activity.findViewById(R.id.button_loop).performClick();
        radio.start().postCreate(null).resume().visible();
        TestSupport.waitFor(() -> icon(play) == R.drawable.btn_radiopause);
        assertEquals(stream("ch4st"), playing());
    }

    @Test
    public void nowPlayingRefreshesEvery20sWhileThePageShows() {
        open(new Intent());
        TestSupport.waitFor(() -> stream("ch4st").equals(playing()));
        TestSupport.settle();
        // Moving the clock and changing channel "2"'s image before the 20 s advance lets the
        // refresh's new answer be told apart from the first one.
        at("12:30");
        RadioApiStub.setChannelImage("2", null, "bg_ch3.gif");
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // Page 0 is checked after channel "2" was changed, so page 0 is the page that shows
        // channel "2".
        View page = channelPage(0);
        TestSupport.waitFor(() -> "정오의 음악 공양".equals(text(R.id.on_air_title)));
        assertEquals("정오의 음악 공양", ((TextView) page.findViewById(R.id.onair_title)).getText().toString());
        // 움직이는 배경: GIF 를 GifImageView 에 넘긴다
        TestSupport.waitFor(() -> String.valueOf(page.findViewById(R.id.ll_layout).getTag()).endsWith("bg_ch3.gif"));
        assertNotNull(ReflectionHelpers.getField(page.findViewById(R.id.background_layout), "mInputStream"));

        TestSupport.settle();
        // Leaving for the board must remove the refresh message (what 0 means) from OnAirPage's
        // handler.
        activity.findViewById(R.id.page_board_button).performClick();
        assertFalse(OnAirPage.mHandler.hasMessages(0));
        at("18:30");
        // A different schedule and another 20 s would change the title if a refresh still ran; the
        // title keeping the noon value shows none did.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(OnAirPage.mHandler.hasMessages(0));
        assertEquals("정오의 음악 공양", ((TextView) page.findViewById(R.id.onair_title)).getText().toString());
    }

    @Test
    public void volumeFollowsTheSeekBarTheMuteButtonAndTheKeys() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Music at 7 sets the seek bar's starting point; system at 5 is checked after muting to
        // show that mute touches STREAM_MUSIC alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        open(new Intent());
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        View speaker = activity.findViewById(R.id.image_sound_on_off);
        assertEquals(7, seekBar.getProgress());
        // setProgress reaches AudioManager through the seek bar's listener, so the music volume
        // follows at once.
        seekBar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.findViewById(R.id.sound_on_off).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(R.drawable.img_speakeroff, icon(speaker));
        activity.findViewById(R.id.sound_on_off).performClick();
        // Unmuting restores the level from before muting (3), not a default.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.img_speakeron, icon(speaker));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Each volume-up key raises the volume one step, 3 to 5; the volume-down then lowers both
        // volume and seek bar to 4.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, seekBar.getProgress());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void slideMenuItemsOpenTheirPageAndTabAndTheBackKeyReturns() {
        open(new Intent());
        View menu = activity.findViewById(R.id.leftMenuPanel);
        View outside = activity.findViewById(R.id.ll_empty);
        activity.findViewById(R.id.navigation_left_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // A tap on the empty area beside the menu closes it, shown by that area becoming GONE.
        tap(outside);
        assertEquals(View.GONE, outside.getVisibility());

        activity.findViewById(R.id.navigation_left_button).performClick();
        activity.findViewById(R.id.close_left_side_menu).performClick();
        assertEquals(View.GONE, outside.getVisibility());

        // Columns: menu item id, expected page index, tab view id (0 when the page has no tab to
        // check), expected tab index.
        int[][] items = {{R.id.page_guide_channel01, RadioActivity.PAGE_SCHEDULE, R.id.guide_page_tab, 0},
                {R.id.page_guide_channel02, RadioActivity.PAGE_SCHEDULE, R.id.guide_page_tab, 1},
                {R.id.page_sponsor01, RadioActivity.PAGE_SPONSOR, R.id.sponsor_page_tab, 0},
                {R.id.page_sponsor02, RadioActivity.PAGE_SPONSOR, R.id.sponsor_page_tab, 1},
                {R.id.page_sponsor03, RadioActivity.PAGE_SPONSOR, R.id.sponsor_page_tab, 2},
                {R.id.page_onair_channel01, RadioActivity.PAGE_ONAIR, R.id.onair_page_tab, 0},
                {R.id.page_onair_channel02, RadioActivity.PAGE_ONAIR, R.id.onair_page_tab, 1},
                {R.id.page_board, RadioActivity.PAGE_BOARD, 0, 0}};
        for (int[] item : items) {
            // Picking an item closes the menu, so it is reopened on each pass.
            activity.findViewById(R.id.navigation_left_button).performClick();
            activity.findViewById(item[0]).performClick();
            assertEquals(View.GONE, outside.getVisibility());
            assertEquals(item[1], RadioActivity.pageLayout.getIndex());
            if (item[2] != 0) {
                assertEquals(item[3], ((Tab) activity.findViewById(item[2])).getIndex());
            }
        }
        // The last on-air row picked channel02, tab index 1, which plays ch1st; choosing the board
        // afterwards leaves it playing.
        TestSupport.waitFor(() -> stream("ch1st").equals(playing()));
        assertEquals("게시판", text(R.id.navigation_title_text));
        // 새로고침: 게시판을 첫 페이지부터 다시 읽는다
        ViewGroup list = activity.findViewById(R.id.board_page_list);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // posts() is the stub's live list; dropping the first post makes the one after it the
        // first row a refresh should show.
        RadioApiStub.posts().remove(0);
        String newest = RadioApiStub.posts().get(0).get("body").toString();
        View refresh = activity.findViewById(R.id.navigation_right_button);
        // The refresh button's text has width only while the board shows; the same measure is 0
        // after leaving.
        assertTrue(TestSupport.wordWidth(refresh) > 0);
        refresh.performClick();
        TestSupport.waitFor(() -> newest.equals(((TextView) list.getChildAt(0).findViewById(R.id.board_body)).getText().toString()));

        activity.findViewById(R.id.navigation_left_button).performClick();
        // With the menu open, back only closes the menu and the board page stays.
        activity.onBackPressed();
        assertEquals(View.GONE, outside.getVisibility());
        assertEquals(RadioActivity.PAGE_BOARD, RadioActivity.pageLayout.getIndex());
        activity.findViewById(R.id.btn_before).performClick();
        assertEquals(RadioActivity.PAGE_ONAIR, RadioActivity.pageLayout.getIndex());
        // Returning to on-air lands on item 1, the channel picked last from the menu.
        assertEquals(1, OnAirPage.loopViewPager.getCurrentItem());
        // 새로고침은 게시판에서만: 글자도 버튼과 함께 사라진다
        assertEquals(0, TestSupport.wordWidth(refresh));
        assertFalse(activity.isFinishing());
        TestSupport.settle();
        // With no menu open and on the on-air page, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingOrSwipingToTheOtherChannelPlaysIt() {
        open(new Intent());
        TestSupport.waitFor(() -> stream("ch4st").equals(playing()));
        TestSupport.settle();
        // Child 1 of the tab strip is the second channel; frames() then runs the pager's scroll so
        // the switch completes.
        tap(((ViewGroup) activity.findViewById(R.id.onair_page_tab)).getChildAt(1));
        frames();
        TestSupport.waitFor(() -> stream("ch1st").equals(playing()));
        TestSupport.settle();
        assertEquals("경전·법문 - 금강경 강의", text(R.id.on_air_channel) + text(R.id.on_air_title));

        // A rightward swipe goes back to the first channel, and the tab strip follows to index 0.
        swipeRight(OnAirPage.loopViewPager);
        frames();
        TestSupport.waitFor(() -> stream("ch4st").equals(playing()));
        assertEquals(0, ((Tab) activity.findViewById(R.id.onair_page_tab)).getIndex());
        assertEquals("불교음악 - 찬불가 산책", text(R.id.on_air_channel) + text(R.id.on_air_title));
    }

    @Test
    public void bottomTabBarOpensShareTodayHomeAndSettings() {
        open(new Intent());
        TestSupport.settle();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.radio-station.example/url/android/url.asp", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btn_setting).performClick();
        assertTrue(RadioActivity.popupSetting.isShowing());
        // The first settings item opens HomeActivity with the page to load in its "url" extra.
        RadioActivity.popupSetting.findViewById(R.id.btn_setting01).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.broadcaster.example/btncustomer/notice.html?page=1", web.getStringExtra("url"));

        activity.findViewById(R.id.btn_today).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("today", false));
        activity.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("home", false));
        // Going home also finishes the radio activity.
        assertTrue(activity.isFinishing());
    }

    /** Whether one of the ticker's two views holds that text (Robolectric's ViewAnimator keeps its own displayed child). */
    private static boolean ticks(TextSwitcher ticker, String text) {
        // Needs both children to be TextViews; if the first matches, the second is never read.
        return text.equals(((TextView) ticker.getChildAt(0)).getText().toString())
                || text.equals(((TextView) ticker.getChildAt(1)).getText().toString());
    }

    @Test
    public void boardTickerTurnsOverTheLatestPostsAndOpensTheBoard() {
        open(new Intent());
        TextSwitcher ticker = activity.findViewById(R.id.board_content);
        // Newlines become spaces because that is the form the ticker's text is compared in.
        String first = RadioApiStub.posts().get(0).get("body").toString().replace("\n", " ");
        String second = RadioApiStub.posts().get(1).get("body").toString().replace("\n", " ");
        TestSupport.waitFor(() -> {
            // Each check moves the looper 100 ms so the ticker's timed posts run while the test
            // waits.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ticks(ticker, first);
        });
        assertFalse(ticks(ticker, second));
        // Five seconds later the second post has been shown; before that only the first had.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ticks(ticker, second));
        activity.findViewById(R.id.page_board_button).performClick();
        assertEquals(RadioActivity.PAGE_BOARD, RadioActivity.pageLayout.getIndex());
    }

    @Test
    public void boardTickerStartsOverWhenTheListComesBackShorter() {
        open(new Intent());
        TextSwitcher ticker = activity.findViewById(R.id.board_content);
        String first = RadioApiStub.posts().get(0).get("body").toString().replace("\n", " ");
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ticks(ticker, first);
        });
        // After 15 s the ticker has moved past the first post.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFalse(ticks(ticker, first));
        radio.pause().stop();
        // subList(2, size).clear() removes from the stub's list itself, leaving only the first two
        // posts for the reload on restart.
        RadioApiStub.posts().subList(2, RadioApiStub.posts().size()).clear();
        radio.restart().resume();
        // With a shorter list the ticker must come back to the first post instead of keeping its
        // old position.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ticks(ticker, first);
        });
    }

    @Test
    public void scheduleErrorShowsNetworkErrorAndPlaysNothing() {
        // Only the schedule call fails; the error popup's text and a stream that never starts
        // follow from that alone.
        RadioApiStub.setFailing("getCurrentSchedule", true);
        open(new Intent());
        TestSupport.waitFor(() -> RadioActivity.popupDefault != null && RadioActivity.popupDefault.isShowing());
        assertEquals("Network Error.", ((TextView) RadioActivity.popupDefault.findViewById(R.id.popup_error_body)).getText().toString());
        assertNull(playing());
        RadioActivity.popupDefault.findViewById(R.id.popup_error_confirm).performClick();
        // Confirming dismisses the error dialog and leaves the play button in its play state.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.btn_radioplay, icon(activity.findViewById(R.id.buttonPlay)));
    }

    @Test
    public void unreachableServerLeavesTheScreenQuietAndPlaysNothing() {
        // With the whole server down the screen shows no dialog at all, unlike a failing schedule
        // call.
        RadioApiStub.setDown(true);
        open(new Intent());
        TestSupport.settle();
        assertNull(playing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(R.id.on_air_title));
        assertEquals(R.drawable.btn_radioplay, icon(activity.findViewById(R.id.buttonPlay)));
    }

    @Test
    public void missingChannelImageFallsBackToTheBundledBackground() {
        // Channel "2" points at an image the stub does not have.
        RadioApiStub.setChannelImage("2", null, "missing.png");
        open(new Intent());
        View page = channelPage(0);
        TestSupport.waitFor(() -> page.findViewById(R.id.ll_layout).getTag() != null && playing() != null);
        // The tag type shows the fallback: here it is an Integer resource id (boxed for
        // assertEquals), where a loaded image leaves its URL string.
        assertEquals(R.drawable.bg_ch1, page.findViewById(R.id.ll_layout).getTag());
        assertNotNull(((ImageView) page.findViewById(R.id.crop_image_view)).getDrawable());
        assertEquals(stream("ch4st"), playing());
    }
}
