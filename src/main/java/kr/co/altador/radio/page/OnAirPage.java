/*
 * Shows the on-air radio channels as a looping pager with a tab bar, and keeps each page's
 * programme title, title colour and background image in step with the schedule fetched from the
 * network. Binding picks the starting channel and starts a handler that refetches the shown
 * channel's schedule every 20 seconds; unbinding or pausing stops it. Swiping or tapping a tab
 * moves the pager, whose listener calls getCurrentSchedule, which also hands the stream and titles
 * to the activity when the reply is for the page still shown. Both fetch paths start
 * ImageSettingTask, which uses view tags to skip images already shown. Most state is static and
 * shared by the page, the handler, the network callbacks and the task.
 */
package kr.co.altador.radio.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.PathHelper;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.model.ChannelImage;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.service.PlayService;
import kr.co.altador.radio.view.GifImageView;
import kr.co.altador.radio.view.loopviewpager.LoopPagerAdapter;
import kr.co.altador.radio.view.loopviewpager.LoopViewPager;

import lia.component.ButtonTab;
import lia.component.Tab;
import lia.http.HttpConnector;
import lia.image.ImageUtils;
import lia.manager.ActivityManager;
import lia.util.LayoutParamsUtils;
import lia.util.StringUtils;

public class OnAirPage extends AbstractPage {
    /**
     * PAGE_CHANNEL00 has no initializer, so it holds the default 0. The four values are page
     * indexes, and the fetch methods add 1 to them to form the channel number sent to the server.
     */
    static public int PAGE_CHANNEL00;
    static public int PAGE_CHANNEL01 = 1;
    static public int PAGE_CHANNEL02 = 2;
    static public int PAGE_CHANNEL03 = 3;
    static final private int REPEAT_TIMER = 20000;// Timer: 20초
    private static final int REPEAT_HANDLER_WHAT = 0;
    /**
     * Cleared just before a swipe- or mini-player-triggered fetch and set back to true in the
     * finally of both fetch methods, so it blocks a second fetch from starting while one is being
     * issued.
     */
    public static boolean isPageable = true;
    public static volatile boolean isOnAirNetworkAvailable = true;
    /**
     * While true, onPageSelected keeps the position fields as they are and
     * onPageScrollStateChanged does nothing; onPageSelected clears it after one use.
     */
    public static boolean requestFromMiniPlayer = false;
    public static LoopViewPager loopViewPager;
    /**
     * Comparing the two tells whether a page change is a real channel change or a settle on the
     * same channel.
     */
    public static int mCurrentPosition, mPreviousPosition;
    /**
     * Holds only replies for the channel at mCurrentPosition; onUnbind stores it with that
     * position in RadioActivity.
     */
    private static Schedule schedule;
    private static LoopPagerAdapter mLoopPagerAdapter;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * loads this class; each tick reschedules itself before fetching.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 다음 갱신은 답을 기다리지 않고 여기서 하나만 잡는다
            removeMessages(REPEAT_HANDLER_WHAT);
            sendEmptyMessageDelayed(REPEAT_HANDLER_WHAT, REPEAT_TIMER);
            // Refreshes whatever page the pager shows at tick time, which can differ from
            // mCurrentPosition while a swipe is settling.
            updateOnAirSchedule(loopViewPager.getCurrentItem());
        }
    };
    /**
     * Two titles, so only two pages and two tabs are built, although the fetch code also handles
     * indexes 2 and 3.
     */
    public int[] mainPageTitleList = new int[]{
            R.string.channel00, R.string.channel01
    };
    ButtonTab buttonTab;
    private ArrayList<Integer> pageViewerData;

    @Override
    public void onInit(View view) {

        loopViewPager = view.findViewById(R.id.vp_loopview);

        //화면에 표시될 이미지 ArrayList id 목록
        pageViewerData = new ArrayList<Integer>();
        // One entry per title, holding its index; with two titles the list is [0, 1].
        for (int i = 0, size = mainPageTitleList.length; i < size; i++) {
            pageViewerData.add(i);
        }

        buttonTab = view.findViewById(R.id.onair_page_tab);
        // Tabs come from the same title list as the pages, so a tab index equals a page index.
        addButtonTabMenu(buttonTab, mainPageTitleList);
        LayoutParamsUtils.setLayoutHeight(buttonTab, Constants.getRatioPx(140));

        if (buttonTab != null) {
            buttonTab.setOnChangeListener(new Tab.OnChangeListener() {
                @Override
                public void onChange(int prevIndex, int currentIndex, Object param) {
                    if (loopViewPager == null) return;
                    // Only moves the pager; the fetch follows from the page-change listener.
                    loopViewPager.setCurrentItem(currentIndex);
                }
            });
        }

        // Kept static so the static fetch callbacks and ImageSettingTask can look up page views
        // and refresh the pager.
        mLoopPagerAdapter = new LoopPagerAdapter(getPager().getContext(), pageViewerData);

        if (pageViewerData != null && pageViewerData.size() > 0)
            setViewPagerAdapter();
    }

    @Override
    public void onBind(Object param) {
        super.onBind(param);

        // A non-null param must be an Integer page index; otherwise the channel last saved in
        // RadioActivity is reused.
        if (param != null)
            mCurrentPosition = (Integer) param;
        else
            mCurrentPosition = RadioActivity.lastOnAirChannel;
        loopViewPager.setCurrentItem(mCurrentPosition);

        // Sent with no delay, so the first refresh runs as soon as the looper handles it, then
        // every 20 seconds while bound.
        mHandler.sendEmptyMessage(REPEAT_HANDLER_WHAT);
    }

    public void onUnbind(Object param) {
        super.onUnbind(param);
        // Saved before stopping the timer so the position and its last schedule are kept in
        // RadioActivity after this page is gone.
        RadioActivity.setLastOnAirSchedule(mCurrentPosition, schedule);
        if (mHandler != null)
            mHandler.removeMessages(REPEAT_HANDLER_WHAT);
    }

    /**
     * Fetches the schedule for a page the user moved to. On success it repaints that page's title
     * and background and, when the pager still shows that page, starts its stream through
     * RadioActivity and updates the notification.
     */
    public static void getCurrentSchedule(final int channelCode) {
        //channelCode는 (0,1,2,3)중 하나
        try {
            // The server counts channels from 1: page 0 is requested as channel 1.
            int channelCodeParam = channelCode + 1;
            String channelStr = "";

            try {
                Activity activity = ActivityManager.getActivity();
                // Starts from channel00's label; only indexes 0 and 1 have their own string, so 2
                // and 3 keep channel00's. With no activity the call throws, the catch logs it and
                // the title stays empty.
                channelStr = activity.getResources().getString(R.string.channel00);
                if (channelCode == PAGE_CHANNEL00) {

                    channelStr = activity.getResources().getString(R.string.channel00);
                }

                if (channelCode == PAGE_CHANNEL01) {

                    channelStr = ActivityManager.getActivity().getResources().getString(R.string.channel01);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copied into a final local so the anonymous listener can capture it.
            final String title = channelStr;
            NetworkUtil.getCurrentSchedule(channelCodeParam, new BoardServiceListener() {
                public void getResponseData(int code, Object data, int totalCount) {
                    switch (code) {
                        case NetworkUtil.SUCCESS:
                            Schedule schedule = (Schedule) data;
                            // A late reply for a channel other than the current one repaints its
                            // page but does not replace the stored schedule.
                            if (channelCode == mCurrentPosition) OnAirPage.schedule = schedule;
                            String subTitle = schedule.getTitle();
                            // Index 0's stream; indexes 1 to 3 override it below.
                            String streamURL = "https://stream.radio.example/ch4st/live.stream/playlist.m3u8";

                            if (channelCode == PAGE_CHANNEL01) {
                                streamURL = "https://stream.radio.example/ch1st/live.stream/playlist.m3u8";
                            }

                            if (channelCode == PAGE_CHANNEL02) {
                                streamURL = "https://stream.radio.example/ch3st/live.stream/playlist.m3u8";
                            }

                            if (channelCode == PAGE_CHANNEL03) {
                                streamURL = "https://stream.radio.example/ch2st/live.stream/playlist.m3u8";
                            }

                            // When the adapter has no view for this index, only the playback step
                            // below runs.
                            View mView = mLoopPagerAdapter.getPageView(channelCode);
                            if (mView != null) {
                                FrameLayout background_channel = mView.findViewById(R.id.ll_layout);
                                GifImageView gifImageView = mView.findViewById(R.id.background_layout);
                                TextView onAirTitle = mView.findViewById(R.id.onair_title);

                                String fontColor = null;
                                ChannelImage channelImage = schedule.getChannelImage();
                                if (channelImage != null)
                                    fontColor = channelImage.getFontColor();

                                // The server colour has no leading '#': "ff0000" becomes
                                // "#ff0000". Without one, channels 0 and 1 get white text and 2
                                // and 3 get black.
                                if (StringUtils.isNotBlank(fontColor)) {
                                    onAirTitle.setTextColor(Color.parseColor("#" + fontColor));
                                    onAirTitle.setText(subTitle);
                                } else {
                                    if (channelCode == PAGE_CHANNEL00 || channelCode == PAGE_CHANNEL01) {
                                        onAirTitle.setTextColor(Color.parseColor("#ffffff"));
                                    }
                                    if (channelCode == PAGE_CHANNEL02 || channelCode == PAGE_CHANNEL03) {
                                        onAirTitle.setTextColor(Color.parseColor("#000000"));
                                    }
                                    onAirTitle.setText(subTitle);
                                }

                                if (channelImage != null) {
                                    String chImgUrl = channelImage.getImageUrl();
                                    String chImagePath = Constants.getBgImageChUrl(channelCode);
                                    // The channel's own image path is passed as the fallback when
                                    // the remote image cannot be used.
                                    new ImageSettingTask(background_channel, gifImageView, chImgUrl, chImagePath, channelCode).execute();
                                }

                            }
                            Activity activity = ActivityManager.getActivity();
                            if (activity != null) {
                                try {
                                    // Playback switches only when the reply is for the page still
                                    // on screen; a reply for a page already left only repaints
                                    // that page.
                                    if (channelCode == loopViewPager.getCurrentItem()) {
                                        RadioActivity radioActivity = (RadioActivity) activity;
                                        // The current activity is cast to RadioActivity; a
                                        // ClassCastException here ends in the catch below.
                                        radioActivity.setPlaySong(streamURL, subTitle, title, "", false);
                                        PlayService playService = radioActivity.getPlayService();
                                        if (playService != null) {
                                            playService.onAirUpdateTitleNotification(subTitle, title);
                                        }
                                        // Making previous equal current marks the channel as
                                        // settled, so onPageScrollStateChanged will not fetch it
                                        // again.
                                        mPreviousPosition = mCurrentPosition;
                                        RadioActivity.setLastOnAirSchedule(mCurrentPosition, schedule);
                                        isOnAirNetworkAvailable = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isOnAirNetworkAvailable = true;
                                }
                            }
                            break;
                        default:
                            // Any code other than SUCCESS shows the same generic popup.
                            Constants.showErrorPopup("Network Error.");
                            isOnAirNetworkAvailable = true;
                            break;
                    }
                }

                public void getFailureResponse(String errorMessage) {
                    isOnAirNetworkAvailable = true;
                    Constants.showErrorPopup(errorMessage);
                }

            });
        } finally {
            // Runs once NetworkUtil.getCurrentSchedule returns, reopening isPageable for the next
            // page change.
            isPageable = true;
        }

    }

    /**
     * Called from onInit only when there is page data. It attaches the shared adapter and the
     * listener that turns page changes into schedule fetches.
     */
    private void setViewPagerAdapter() {
        loopViewPager.setAdapter(mLoopPagerAdapter);
        loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The adapter is refreshed and the tab highlight follows the pager on every
                // selection, whatever its source.
                mLoopPagerAdapter.notifyDataSetChanged();
                buttonTab.setIndex(position);
                // For a mini-player request the positions were already set by the caller, so they
                // are left alone.
                if (!requestFromMiniPlayer) {
                    mPreviousPosition = mCurrentPosition;
                    mCurrentPosition = position;
                }

                // Same channel as before, e.g. reselecting it, fetches at once without the
                // isPageable gate. Swiping from 1 to 0 gives previous 1 and current 0, so this
                // returns nothing here and the fetch waits for the scroll to settle.
                if (mCurrentPosition == mPreviousPosition) {
                    getCurrentSchedule(position);
                    return;
                }

                // The mini-player path fetches here at most once, gated by isPageable, then clears
                // the flag so later swipes take the normal path.
                if (requestFromMiniPlayer) {
                    if (isPageable) {
                        isPageable = false;
                        getCurrentSchedule(position);
                    }
                    requestFromMiniPlayer = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Mini-player moves are fully handled in onPageSelected.
                if (requestFromMiniPlayer) return;
                // Waiting for IDLE means a fast swipe across several pages fetches only the page
                // it stops on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurrentPosition == mPreviousPosition) return;
                    if (isPageable) {
                        isPageable = false;
                        getCurrentSchedule(mCurrentPosition);
                    }
                }
            }
        });

        //Update Current Position
        if (mCurrentPosition < loopViewPager.getAdapter().getCount()) {
            // Runs after the adapter is attached: with a count of 2, position 0 becomes 1 and 1
            // becomes 2; only a position at or past the count resets to 0.
            mCurrentPosition = mCurrentPosition + 1;
        } else {
            mCurrentPosition = 0;
        }
    }

    /**
     * Periodic refresh for the shown page. Unlike getCurrentSchedule it never restarts the stream;
     * it repaints the page and updates the activity's on-air title and the notification.
     */
    private static void updateOnAirSchedule(final int channelCode) {
        //channelCode는 (0,1,2,3)중 하나
        try {
            int channelCodeParam = channelCode + 1;
            // Captured when the request is made and used later inside the callback.
            final Activity activity = ActivityManager.getActivity();

            NetworkUtil.getCurrentSchedule(channelCodeParam, new BoardServiceListener() {
                public void getResponseData(int code, Object data, int totalCount) {
                    switch (code) {
                        case NetworkUtil.SUCCESS:
                            Schedule schedule = (Schedule) data;
                            if (channelCode == mCurrentPosition) OnAirPage.schedule = schedule;
                            String subTitle = schedule.getTitle();
                            if (mLoopPagerAdapter != null) {
                                View mView = mLoopPagerAdapter.getPageView(channelCode);
                                // Returning here skips the title and notification updates too, not
                                // only the page repaint.
                                if (mView == null) return;

                                FrameLayout background_channel = mView.findViewById(R.id.ll_layout);
                                GifImageView gifImageView = mView.findViewById(R.id.background_layout);
                                TextView onAirTitle = mView.findViewById(R.id.onair_title);

                                // Same label rule as getCurrentSchedule: only indexes 0 and 1 have
                                // their own string.
                                String channelStr = ActivityManager.getActivity().getResources().getString(R.string.channel00);
                                if (channelCode == 0) {
                                    channelStr = ActivityManager.getActivity().getResources().getString(R.string.channel00);
                                }
                                if (channelCode == 1) {
                                    channelStr = ActivityManager.getActivity().getResources().getString(R.string.channel01);
                                }

                                String fontColor = null;
                                ChannelImage channelImage = schedule.getChannelImage();
                                if (channelImage != null)
                                    fontColor = channelImage.getFontColor();

                                if (StringUtils.isNotBlank(fontColor)) {
                                    onAirTitle.setTextColor(Color.parseColor("#" + fontColor));
                                    onAirTitle.setText(subTitle);
                                } else {
                                    if (channelCode == PAGE_CHANNEL00 || channelCode == PAGE_CHANNEL01) {
                                        onAirTitle.setTextColor(Color.parseColor("#ffffff"));
                                    }
                                    if (channelCode == PAGE_CHANNEL02 || channelCode == PAGE_CHANNEL03) {
                                        onAirTitle.setTextColor(Color.parseColor("#000000"));
                                    }
                                    onAirTitle.setText(subTitle);
                                }

                                if (channelImage != null) {
                                    String chImgUrl = channelImage.getImageUrl();
                                    String chImagePath = Constants.getBgImageChUrl(channelCode);
                                    new ImageSettingTask(background_channel, gifImageView, chImgUrl, chImagePath, channelCode).execute();
                                }

                                try {
                                    if (activity != null) {
                                        RadioActivity radioActivity = (RadioActivity) activity;
                                        if (radioActivity.getOnAirTitle() != null) {
                                            radioActivity.getOnAirTitle().setText(subTitle);
                                        }
                                        PlayService playService = radioActivity.getPlayService();
                                        if (playService != null) {
                                            playService.onAirUpdateTitleNotification(subTitle, channelStr);
                                        }
                                    }
                                } catch (Exception e) {
                                    isOnAirNetworkAvailable = true;
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            isOnAirNetworkAvailable = true;
                            Constants.showErrorPopup("Network Error.");
                            break;
                    }
                }

                public void getFailureResponse(String errorMessage) {
                    isOnAirNetworkAvailable = true;
                    Constants.showErrorPopup(errorMessage);
                }
            });
        } finally {
            isPageable = true;
        }
    }

    public static void onPauseImageTask() {
        if (mHandler != null)
            mHandler.removeMessages(REPEAT_HANDLER_WHAT);
    }

    public static void onResumeImageTask() {
        // Resuming waits a full period before the first refresh, unlike onBind, which refreshes at
        // once.
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(REPEAT_HANDLER_WHAT, REPEAT_TIMER);
    }

    /**
     * Loads a channel background off the UI thread. The constructor normalizes the URL and may
     * mark the task as cancelled; doInBackground tries the remote image, then the channel image
     * path, then a bundled drawable, returning the first that loads with its source key;
     * onPostExecute shows it and records tags.
     */
    public static class ImageSettingTask extends AsyncTask<Integer, Void, Object[]> {
        private FrameLayout backgroundChannel;
        private String imageUrl;
        private String chImagePath;
        private int channelCode;
        private Object tag;
        private GifImageView gifImageView;
        private boolean isCancelled = false;
        private InputStream inputStream = null;
        private HttpConnector httpConnector = null;

        public ImageSettingTask(FrameLayout backgroundChannel, GifImageView gifImageView, String imageUrl, String chImagePath, int channelCode) {
            this.backgroundChannel = backgroundChannel;
            this.gifImageView = gifImageView;

            // A path without a scheme becomes a file-API URL; e.g. "a/b.png" is appended as the
            // path parameter. Then http is raised to https, and one prefix is rewritten to a
            // different API endpoint.
            if (imageUrl != null && !imageUrl.startsWith("http")) {
                imageUrl = "https://api.radio.example:8087/RadioAPI/api/file/get?path=" + imageUrl;
            }

            if (imageUrl != null && imageUrl.startsWith("http://")) {
                imageUrl = "https://" + imageUrl.substring("http://".length());
            }

            if (imageUrl != null && imageUrl.startsWith("https://m.radio.example/image/pid/")) {
                imageUrl = "https://api.radio.example:8087/RadioAPI/api/file/getBtn?path=" + imageUrl.substring("https://m.radio.example/image/pid/".length());
            }

            this.imageUrl = imageUrl;
            this.chImagePath = chImagePath;
            this.channelCode = channelCode;
            // The background's tag holds the key of the image last shown there; any source equal
            // to it makes doInBackground return null so nothing is redrawn.
            this.tag = backgroundChannel.getTag();
            this.httpConnector = null;

            Object prevTag = gifImageView.getTag();
            // A null URL or the URL last applied to the GIF view cancels the whole task, including
            // the fallbacks.
            if (imageUrl == null || imageUrl.equals(prevTag)) {
                isCancelled = true;
            }
        }

        @Override
        protected Object[] doInBackground(Integer... params) {
            // isCancelled is this task's own field, set only in the constructor, not AsyncTask's
            // cancel state.
            if (isCancelled) return null;

            Bitmap bitmap = null;

            if (StringUtils.isNotBlank(imageUrl)) {

                try {
                    httpConnector = new HttpConnector("GET");
                    httpConnector.setUrl(imageUrl);
                    // A failed request is only logged; inputStream stays null and the code still
                    // tries the cached file.
                    inputStream = httpConnector.request().getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (imageUrl.equals(tag)) return null;

                // A null path or a bitmap that fails to load drops through to the channel image
                // path.
                String path = Constants.saveBitmapToFileCache(PathHelper.get(imageUrl), false);

                if (path != null) {
                    try {
                        bitmap = ImageUtils.loadBitmapFromFile(path);

                        if (bitmap != null) {
                            return new Object[]{imageUrl, bitmap};
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            if (StringUtils.isNotBlank(chImagePath)) {
                if (chImagePath.equals(tag)) return null;

                {
                    // chImagePath is replaced by the cached file path, so the returned key is that
                    // path.
                    chImagePath = Constants.saveBitmapToFileCache(PathHelper.get(chImagePath), true);
                    bitmap = ImageUtils.loadBitmapFromFile(chImagePath);

                    if (bitmap != null) {
                        return new Object[]{chImagePath, bitmap};
                    }
                }
            }

            // fall back to the bundled background of the channel
            Object last = R.drawable.bg_ch1;

            // An index outside 0 to 3 keeps bg_ch1.
            if (channelCode == 0) {
                //first
                last = R.drawable.bg_ch1;
            } else if (channelCode == 1) {
                //second
                last = R.drawable.bg_ch2;
            } else if (channelCode == 2) {
                //third
                last = R.drawable.bg_ch3;
            } else if (channelCode == 3) {
                //fourth
                last = R.drawable.bg_ch4;
            }

            if (last.equals(tag)) return null;

            try {
                // Picasso's get() blocks, which is allowed here because doInBackground runs off
                // the main thread.
                bitmap = Picasso.get().load((Integer) last).get();
                return new Object[]{last, bitmap};
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] results) {
            super.onPostExecute(results);
            // A cancelled task returned before opening any connection, so skipping the shutdown
            // below leaves nothing open.
            if (isCancelled) return;


            if (results != null) {
                Object currentTag = results[0];
                // The key is recorded even when the bitmap is null.
                backgroundChannel.setTag(currentTag);
                Object currentBitmap = results[1];

                if (currentBitmap != null) {
                    Bitmap finalBitmap = (Bitmap) currentBitmap;
                    try {
                        // The GIF path is chosen by the extension of imageUrl, whichever source
                        // the bitmap came from.
                        if (imageUrl != null && imageUrl.toLowerCase().endsWith(".gif")) {

                            backgroundChannel.setBackgroundColor(Color.TRANSPARENT);

                            gifImageView.setmWidth(backgroundChannel.getMeasuredWidth());
                            gifImageView.setmHeight(backgroundChannel.getMeasuredHeight());
                            gifImageView.setBitmap(finalBitmap);
                            // The response stream from doInBackground is handed to the GIF view,
                            // while the crop view shows the decoded first frame.
                            gifImageView.setGifImageUri(inputStream);

                            ImageView backgroundImage = backgroundChannel.findViewById(R.id.crop_image_view);
                            backgroundImage.setImageBitmap(finalBitmap);

                        } else {
                            ImageView backgroundImage = backgroundChannel.findViewById(R.id.crop_image_view);
                            backgroundImage.setImageBitmap(finalBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Records the requested URL even when a fallback was shown, so a later task for
                // the same URL is cancelled in its constructor.
                gifImageView.setTag(imageUrl);

            }

            if (httpConnector != null) {
                // Closed only after the GIF view has been given the stream.
                httpConnector.shutdown();
            }
            // Goes through the shared static adapter so the pager redraws the updated page.
            mLoopPagerAdapter.notifyDataSetChanged();
        }

    }
}
