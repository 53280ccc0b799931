/*
 * Runs the radio player screen: on-air, schedule, sponsor and board pages in one paged layout, a
 * sliding left menu, a bottom tab bar, a volume bar tied to the music stream, and a rotating board
 * ticker. Playback happens in PlayService, which is started and bound here. The activity keeps
 * musicPlaying, isLoop and isRepeat in step with the service, and learns of buffering, state
 * changes and track end through broadcasts that onResume registers and onPause removes. A stream
 * is played by first storing its details through setOnAirPlay or setPlaySong, then going through
 * checkConnectivity to playAudio. Push and deep-link intents pick a channel through onCreate,
 * onNewIntent and pushMessage.
 */
package kr.co.altador.radio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.List;

import kr.co.altador.R;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.model.Board;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.page.BoardPage;
import kr.co.altador.radio.page.OnAirPage;
import kr.co.altador.radio.page.SchedulePage;
import kr.co.altador.radio.page.SponsorPage;
import kr.co.altador.radio.page.schedule.ScheduleChannelPage;
import kr.co.altador.radio.popup.LoadingPopup;
import kr.co.altador.radio.popup.PopupDefault;
import kr.co.altador.radio.popup.PopupListener;
import kr.co.altador.radio.popup.PushPopup;
import kr.co.altador.radio.service.PlayService;
import kr.co.altador.radio.view.LeftSlideView;
import kr.co.altador.radio.view.NavigationView;
import kr.co.altador.util.ActivityHelper;

import lia.activity.BaseActivity;
import lia.animation.AnimationListenerImpl;
import lia.animation.AnimationUtils;
import lia.component.PageLayout;
import lia.image.ResBitmapMapManager;
import lia.manager.ActivityManager;
import lia.sp.SPManager;
import lia.util.LayoutParamsUtils;
import lia.util.LayoutUtils;
import lia.util.LogUtils;
import lia.util.StringUtils;

/**
 * Implements Listener only to satisfy the three settings callbacks near the end, which are empty
 * here; View.OnClickListener serves the bottom tab buttons registered in onCreate.
 */
public class RadioActivity extends BaseActivity implements Listener, View.OnClickListener {
    /**
     * Set to the running instance in onCreate; getPopupSetting builds its popup against this
     * activity, so the popup needs onCreate to have run first.
     */
    public static Activity radioActivity;
    private static NavigationView navigationView;
    /**
     * Written together with lastOnAirChannel through setLastOnAirSchedule; setOnAirPlay reads its
     * title for the on-air label and the notification.
     */
    public static Schedule lastOnAirSchedule;

    public static PopupDefault popupDefault;
    public static PopupSetting popupSetting;

    /**
     * Channel index shared with the pages; onCreate loads it from the "start_channel" preference,
     * and push handling or setLastOnAirSchedule overwrite it later.
     */
    public static int lastOnAirChannel = 0;
    public static PageLayout pageLayout;//페이지 레이아웃

    private AudioManager audioManager;

    private LinearLayout llEmpty;

    private LeftSlideView leftMenuPanel;
    private FrameLayout.LayoutParams leftMenuPanelParameters;
    private DisplayMetrics metrics;
    private boolean isLeftExpanded;
    private int panelWidth;

    /**
     * The page indices follow the order of the addPage calls in onCreate (on-air 0, schedule 1,
     * sponsor 2, board 3); PAGE_CLOSE is not a page and only tells the left-menu handler to close
     * without navigating.
     */
    public static int PAGE_ONAIR = 0;
    public static int PAGE_SCHEDULE = 1;
    public static int PAGE_SPONSOR = 2;
    public static int PAGE_BOARD = 3;
    public static int PAGE_CLOSE = 4;

    public static final int REQUEST_PHONE_CALL = 101;

    private ImageView btnOnAirHelpClose;

    private FrameLayout helpOnAirViewLayout;

    private LinearLayout ll_tabwidget_layout;
    private ImageView btn_home, btn_today, btn_share, btn_setting, btn_before, btn_next;

    private TextSwitcher boardContent;

    /**
     * Gate for playAudio, which does nothing while this is false; checkConnectivity sets it to
     * true immediately before each play request.
     */
    private boolean isOnline;

    public static String pushId;
    //라디오 플레이
    private boolean isBound = false;
    private PlayService playService;
    /**
     * Repeat-track flag. While it is true, the seekbar receiver restarts the stored stream when
     * the service reports that the song ended.
     */
    private boolean isLoop = false;
    /**
     * The activity's own view of whether audio is playing. It is flipped by the play button, by
     * playAudio and by the service broadcasts, and it decides whether the next press plays or
     * pauses.
     */
    private boolean musicPlaying = false;

    private TextView onAirTitle, onAirChannel;
    private ImageView onAirStatus;
    private ImageView buttonPlay, buttonReply;

    //음량 설정
    private LinearLayout buttonSoundOnOff;
    private ImageView imageSoundOnOff;
    private SeekBar seekBar;
    /**
     * True while the stream volume is 0. The sound button reads it to choose between muting and
     * restoring the saved volume.
     */
    private boolean isMute = false;
    private boolean isRepeat = false; // 다시보기 여부

    private String playTitle = "";

    /**
     * Last non-zero volume. Muting never overwrites it, so unmuting can restore it: with volume 7,
     * dragging to 0 leaves volume at 7, and the sound button then sets the stream and the bar back
     * to 7.
     */
    private int volume;
    private int maxVolume;

    private OnAirPage onAirPage;

    private Animation slideDownAnimation, slideUpAnimation;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private PushPopup pushPopup;

    /**
     * Every progress change, whether from a drag, the volume keys or a setProgress call in code,
     * is written straight to the music stream with no flags, so no system volume panel appears;
     * progress 0 switches the speaker icon off and marks the stream muted.
     */
    SeekBar.OnSeekBarChangeListener soundBar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress == 0) {
                isMute = true;
                imageSoundOnOff.setImageResource(R.drawable.img_speakeroff);
            } else {
                isMute = false;
                imageSoundOnOff.setImageResource(R.drawable.img_speakeron);
                volume = progress;
            }

            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progress,
                    0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private String playUrl, playSubTitle, playImageUrl;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * These four flags record which receivers are registered, so that onResume never registers one
     * twice and onPause only unregisters what is present.
     */
    private boolean broadcastPrevNextRegistered;
    private boolean broadcastIsRegistered;
    private boolean bufferBroadcastIsRegistered;
    private boolean isReceiverRegistered;

    /**
     * Listens for "repeat_seekbar" broadcasts from the playback side. When song_ended is 1, it
     * marks playback stopped and resets the service's button state, then replays the stored stream
     * if loop mode is on.
     */
    private BroadcastReceiver seekbarBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String strDuration = intent.getStringExtra("counter");
                String mediamax = intent.getStringExtra("mediamax");
                int song_ended = intent.getIntExtra("song_ended", 0);

                int progress = 0;
                if (strDuration != null) {
                    progress = Integer.parseInt(strDuration);
                }

                if (song_ended == 1) {
                    musicPlaying = false;
                    if (isBound) {
                        playService.resetButtonStopBroadcast();
                    }
                    // Replay reuses the details stored by setPlaySong or setOnAirPlay.
                    // musicPlaying was set to false just above, so playAudio takes its start
                    // branch and does not pause.
                    if (isLoop) {
                        playAudio(playUrl, playTitle, playSubTitle, playImageUrl, isRepeat);
                    }
                }
            }
        }

    };

    /**
     * Passes every "buffer" broadcast to showPd, which shows or hides the loading popup and syncs
     * the play button.
     */
    private BroadcastReceiver bufferBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPd(intent);
        }
    };


    private BroadcastReceiver prevNextBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String prevNextAction = intent.getStringExtra("prev_next");
            Board repeatBoard = null;
            if (intent.getSerializableExtra("repeatBoard") != null) {
                repeatBoard = (Board) intent.getSerializableExtra("repeatBoard");
            }
            if (prevNextAction.equals("action_prev")) {
            } else if (prevNextAction.equals("action_next")) {
            } else if (prevNextAction.equals("action_last")) {
            } else if (prevNextAction.equals("action_first")) {
            }
        }
    };


    /**
     * Bridges to the bound PlayService. Once connected, it asks OnAirPage for the current schedule
     * of the last channel so the on-air page can fill in.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PlayService.PlayServiceBinder playServiceBinder = (PlayService.PlayServiceBinder) iBinder;
            playService = playServiceBinder.getService();
            isBound = true;
            OnAirPage.getCurrentSchedule(lastOnAirChannel);
        }

        // Runs when the service connection is lost. Clearing playService makes the null checks
        // around the class skip service calls, and the button goes back to the play icon.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBound = false;
            playService = null;
            buttonPlay.setImageResource(R.drawable.btn_radioplay);
        }
    };

    /**
     * Lazily creates the shared default popup on whatever activity ActivityManager reports. It
     * returns null when there is no activity or when construction throws. onStop and onDestroy
     * clear the field, so the next call builds the popup on the current window.
     */
    public static PopupDefault getPopupDefault() {
        if (popupDefault == null) {
            Activity activity = ActivityManager.getActivity();
            if (activity != null) {
                try {
                    popupDefault = new PopupDefault(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return popupDefault;
    }

    /**
     * Lazily creates the settings popup for radioActivity. onStop clears it, so each new visible
     * session gets a fresh popup.
     */
    public static PopupSetting getPopupSetting() {
        if (popupSetting == null) {
            popupSetting = new PopupSetting(radioActivity);
        }
        return popupSetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        // 화면 전환 애니메이션 없애기
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_radio);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        // Publishes this instance before any popup or page code can read radioActivity.
        radioActivity = this;

        //토큰 등록 완료 브로드캐스트 수신
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    LogUtils.log("sendToken");
                } else {
                    LogUtils.log("sendTokenerrormessage");
                }
            }
        };

        // Registers the token-registration receiver right away. onPause removes it and onResume
        // registers it again, guarded by isReceiverRegistered.
        registBroadcastReceiver();

        SPManager.init();//초기화 정보 셋팅
        ResBitmapMapManager.init();

        ll_tabwidget_layout = super.findViewById(R.id.ll_tabwidget_layout);
        btn_home = super.findViewById(R.id.btn_home);
        btn_today = super.findViewById(R.id.btn_today);
        btn_share = super.findViewById(R.id.btn_share);
        btn_setting = super.findViewById(R.id.btn_setting);
        btn_before = super.findViewById(R.id.btn_before);
        btn_next = super.findViewById(R.id.btn_next);

        btn_home.setImageResource(R.drawable.btn_home_pressed);
        btn_today.setImageResource(R.drawable.selector_book);
        btn_share.setImageResource(R.drawable.selector_share);
        btn_setting.setImageResource(R.drawable.selector_setting);
        btn_before.setImageResource(R.drawable.btn_before);
        btn_next.setImageResource(R.drawable.selector_next);

        btn_home.setOnClickListener(this);
        btn_today.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_before.setOnClickListener(this);

        // Tapping the board strip jumps straight to the board page.
        pageBoardButton = super.findViewById(R.id.page_board_button);
        pageBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageLayout.setIndex(PAGE_BOARD);
            }
        });
        boardContent = super.findViewById(R.id.board_content);

        // The TextSwitcher asks this factory for its child views, each a single white line ending
        // in an ellipsis. This keeps long board bodies from wrapping in the ticker strip.
        boardContent.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(RadioActivity.this);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setHorizontallyScrolling(false);
                textView.setMaxLines(1);
                textView.setTextColor(Color.WHITE);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });

        //앱 실행시 마지막 방송사 설정
        lastOnAirChannel = SPManager.getInt("start_channel", 0);

        // Pages must be added in the order that the PAGE_ constants assume, because navigation
        // everywhere uses those indices.
        pageLayout = super.findViewById(R.id.main_page_layout);
        pageLayout.addPage(new OnAirPage(), R.layout.page_onair);
        pageLayout.addPage(new SchedulePage(), R.layout.page_schedule);
        pageLayout.addPage(new SponsorPage(), R.layout.page_sponsor);
        pageLayout.addPage(new BoardPage(), R.layout.page_board);

        helpOnAirViewLayout = super.findViewById(R.id.help_onair_view_layout);
        btnOnAirHelpClose = super.findViewById(R.id.btn_help_close);
        btnOnAirHelpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpOnAirViewLayout.setVisibility(View.GONE);
            }
        });

        llEmpty = super.findViewById(R.id.ll_empty);

        onAirTitle = super.findViewById(R.id.on_air_title);
        onAirChannel = super.findViewById(R.id.on_air_channel);
        onAirStatus = super.findViewById(R.id.on_air_status);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        //라디오 플레이
        buttonPlay = super.findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button always targets the live stream: setOnAirPlay loads the channel's
                // URL and title, and the repeat flag is cleared in both the activity and the
                // service before the play-or-pause decision.
                setOnAirPlay();
                isRepeat = false;
                if (isBound && playService != null) {
                    playService.setIsRepeat(isRepeat);
                }
                // When nothing is playing, checkConnectivity starts the stream through playAudio;
                // otherwise the service is paused and the icon goes back to play.
                if (musicPlaying == false) {
                    checkConnectivity();
                } else {
                    if (isBound && playService != null) {
                        playService.pauseMedia();
                    }

                    musicPlaying = false;
                    buttonPlay.setImageResource(R.drawable.btn_radioplay);
                }
            }
        });

        buttonReply = super.findViewById(R.id.button_loop);
        buttonReply.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loop mode can only be toggled while the service is bound. The activity flag, the
                // service flag and the pressed icon change together.
                if (isBound && playService != null) {
                    if (isLoop == false) { //반복
                        isLoop = true;
                        playService.setIsLoop(true);
                        buttonReply.setImageResource(R.drawable.btn_replay_pressed);
                    } else {
                        isLoop = false;
                        playService.setIsLoop(false);
                        buttonReply.setImageResource(R.drawable.btn_replay);
                    }
                }
            }
        });

        //상단 네비바
        navigationView = super.findViewById(R.id.main_navi);
        navigationView.setLeftIconImageRedId(R.drawable.img_menu);
        navigationView.setCenterIconImageRedId(R.drawable.img_logo);

        //OnAir 도움말 버튼 이벤트 리스너
        navigationView.getBtnHelp().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageLayout.getIndex() == PAGE_ONAIR) {
                    helpOnAirViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        navigationView.setOnItemClickListener(new NavigationView.OnItemClickListener() {
            @Override
            public void onItemClick(NavigationView.ItemType itemType) {
                if (itemType == NavigationView.ItemType.LEFT) {
                    menuLeftSlideOpen();
                }
                // The right navigation item acts as a refresh only on the board page, where it
                // makes the board page bind its data again.
                if (itemType == NavigationView.ItemType.RIGHT) { //게시판 네비메뉴 새로고침
                    if (pageLayout.getIndex() == PAGE_BOARD) {
                        pageLayout.getPageAt(PAGE_BOARD).onBind(true);
                    }
                }
            }
        });

        //왼쪽 레프트 슬라이드 메뉴
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The left menu panel takes three quarters of the screen width. On a 1080-pixel-wide
        // display, panelWidth is 810.
        panelWidth = (int) ((metrics.widthPixels * 0.75));

        leftMenuPanel = super.findViewById(R.id.leftMenuPanel);
        leftMenuPanelParameters = (FrameLayout.LayoutParams) leftMenuPanel.getLayoutParams();
        leftMenuPanelParameters.width = panelWidth;
        leftMenuPanel.setLayoutParams(leftMenuPanelParameters);

        // A menu selection always closes the panel first, then updates the navigation bar title or
        // icons for the target page. The refresh icon is shown only for the board.
        leftMenuPanel.setOnMenuSelectedListener(new LeftSlideView.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(int index, int action) {
                menuLeftSlideClose();

                if (index == PAGE_ONAIR) {
                    navigationView.setCenterIconImageRedId(R.drawable.img_logo);
                }

                if (index == PAGE_SCHEDULE) {
                    navigationView.setTitle(R.string.guide);
                }

                if (index == PAGE_BOARD) {
                    navigationView.setTitle(R.string.board);
                    navigationView.setRightIconImageRedId(R.drawable.img_refresh);
                } else {
                    navigationView.getM_rightItem().setVisibility(View.GONE);
                }

                if (index == PAGE_SPONSOR) {
                    navigationView.setTitle(R.string.sponsor);
                }


                // PAGE_CLOSE restores the navigation bar for the page that is already showing and
                // returns before setIndex, so the current page stays.
                if (index == PAGE_CLOSE) {
                    if (pageLayout.getIndex() == PAGE_BOARD) {
                        navigationView.setTitle(R.string.board);
                        navigationView.setRightIconImageRedId(R.drawable.img_refresh);
                    } else {
                        navigationView.getM_rightItem().setVisibility(View.GONE);
                    }

                    menuLeftSlideClose();
                    return;
                }

                pageLayout.setIndex(index, action);
            }
        });
        if (pageLayout != null) {
            // Runs on every page switch. Leaving the on-air page turns the service's loop off, and
            // only the board page keeps the right-hand refresh item.
            pageLayout.setOnChagneListener(new PageLayout.OnChangeListener() {
                @Override
                public void onChange(int lastIndex, int index, Object data) {
                    if (index == PAGE_ONAIR) {
                        navigationView.getBtnHelp().setVisibility(View.GONE);
                        navigationView.setCenterIconImageRedId(R.drawable.img_logo);
                    } else {
                        navigationView.getBtnHelp().setVisibility(View.GONE);
                        if (playService != null) {
                            playService.setIsLoop(false);
                        }
                    }

                    if (index == PAGE_SCHEDULE) {
                        navigationView.setTitle(R.string.guide);
                    }

                    if (index == PAGE_BOARD) {
                        navigationView.setTitle(R.string.board);
                        navigationView.setRightIconImageRedId(R.drawable.img_refresh);
                    } else {
                        navigationView.getM_rightItem().setVisibility(View.GONE);
                    }

                    if (index == PAGE_SPONSOR) {
                        navigationView.setLeftIconImageRedId(R.drawable.img_menu);
                        navigationView.setTitle(R.string.sponsor);
                    }
                }
            });
        }

        //라디오 사운드 설정
        imageSoundOnOff = super.findViewById(R.id.image_sound_on_off);
        buttonSoundOnOff = super.findViewById(R.id.sound_on_off);

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(soundBar);

        // The bar's range is the music stream's own range, so one bar step is exactly one volume
        // step.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            isMute = true;
            imageSoundOnOff.setImageResource(R.drawable.img_speakeroff);
        } else {
            isMute = false;
            imageSoundOnOff.setImageResource(R.drawable.img_speakeron);
        }

        // Writes the current volume back unchanged. The bar's maximum is set before its progress,
        // so the progress is clamped against the real stream range; setProgress then fires the
        // listener, which writes the same value once more.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        seekBar.setMax(maxVolume);
        seekBar.setProgress(volume);

        //Sound On or Off
        buttonSoundOnOff.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Muting sets only the stream and the bar to 0; the saved volume is left alone,
                // and the bar listener flips isMute and the icon.
                if (!isMute) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    seekBar.setProgress(0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    seekBar.setProgress(volume);
                }
            }
        });

        Intent playIntent = new Intent(this, PlayService.class);
        // Stops any service left running under the listed class name before this activity starts
        // and binds its own PlayService.
        serviceList();
        startService(playIntent);
        // isBound is set right after bindService returns, before onServiceConnected delivers
        // playService, so the code relies on null checks of playService to cover that gap.
        if (!isBound) {
            bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
        }

        if (getIntent() != null) {
            Intent intent = getIntent();
            // A VIEW intent carries its target in the URI query: type_code "1" with target_id "1"
            // to "4" chooses one of four channels and requests its current schedule. Missing
            // parameters end onCreate without changing the page.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                String type = data.getQueryParameter("type_code");
                pushId = data.getQueryParameter("target_id");

                if (StringUtils.isNullOrWhitespace(type)) {
                    return;
                }

                if (StringUtils.isNullOrWhitespace(pushId)) {
                    return;
                }

                if (type.equals("1")) {
                    if (pushId.equals("1")) {
                        lastOnAirChannel = OnAirPage.PAGE_CHANNEL00;
                        OnAirPage.getCurrentSchedule(1);
                    }
                    if (pushId.equals("2")) {
                        lastOnAirChannel = OnAirPage.PAGE_CHANNEL01;
                        OnAirPage.getCurrentSchedule(0);
                    }
                    if (pushId.equals("3")) {
                        lastOnAirChannel = OnAirPage.PAGE_CHANNEL02;
                        OnAirPage.getCurrentSchedule(3);
                    }
                    if (pushId.equals("4")) {
                        lastOnAirChannel = OnAirPage.PAGE_CHANNEL03;
                        OnAirPage.getCurrentSchedule(2);
                    }
                    pageLayout.setIndex(PAGE_ONAIR);
                }

            } else {
                // Any other launch intent goes through the same handling as a push delivered to a
                // running activity.
                onNewIntent(intent);
            }
        } else {
            pageLayout.setIndex(PAGE_ONAIR, 0);
        }
    }

    /**
     * 왼쪽 메뉴 슬라이드 액션
     */
    public void menuLeftSlideOpen() {
        // The isLeftExpanded check makes repeated open requests do nothing while the panel is
        // already out.
        if (isLeftExpanded == false) {
            isLeftExpanded = true;

            leftMenuPanel.setVisibility(View.VISIBLE);
            // The margin is set to its final open value before the slide animation starts, so the
            // panel stays in place when the animation ends.
            LayoutParamsUtils.setFrameLayoutLeftMargin(leftMenuPanel, 0);
            leftMenuPanel.startAnimation(AnimationUtils.translateAnimation(0,
                    -panelWidth,
                    0,
                    0.0f,
                    0,
                    0.0f,
                    0,
                    0.0f,
                    300,
                    new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                        }
                    }));

            // The empty overlay is shown under the open menu. Any touch on it closes the menu, and
            // returning true consumes the touch so the views beneath get nothing.
            llEmpty.setVisibility(View.VISIBLE);
            llEmpty.setEnabled(true);
            llEmpty.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    menuLeftSlideClose();
                    return true;
                }
            });

            if (helpOnAirViewLayout != null) {
                helpOnAirViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 왼쪽 메뉴 슬라이드 액션 닫기
     */
    public void menuLeftSlideClose() {
        // Closing mirrors opening: the margin moves to -panelWidth (for example -810 on a
        // 1080-pixel screen), the panel slides out, and the overlay is hidden and disabled again.
        if (isLeftExpanded) {
            isLeftExpanded = false;

            LayoutParamsUtils.setFrameLayoutLeftMargin(leftMenuPanel, -panelWidth);
            leftMenuPanel.startAnimation(AnimationUtils.translateAnimation(0,
                    panelWidth,
                    0,
                    0.0f,
                    0,
                    0.0f,
                    0,
                    0.0f,
                    300,
                    new AnimationListenerImpl.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                        }
                    }));

            llEmpty.setVisibility(View.GONE);
            llEmpty.setEnabled(false);
        }
    }

    /**
     * 백버튼 처리
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open menu. On any page other than on-air it returns to on-air with
        // the last channel, and only on the on-air page does it finish the activity.
        if (isLeftExpanded) {
            menuLeftSlideClose();
            return;
        }

        if (pageLayout.getIndex() != PAGE_ONAIR) {
            pageLayout.setIndex(PAGE_ONAIR, lastOnAirChannel);
        } else {
            ActivityManager.finish(this);
            overridePendingTransition(0, 0);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys move the bar rather than the system volume directly. The bar clamps to 0
        // and maxVolume, so at 15 of 15 another press leaves 15, and the bar listener writes the
        // change to the stream.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int value = seekBar.getProgress();
            seekBar.setProgress(value + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int value = seekBar.getProgress();
            seekBar.setProgress(value - 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 라디오 플레이
     */
    public void playAudio(String urlPath, String playTitle, String playSubTitle, String playImageUrl, boolean isRepeat) {
        // Toggles playback. When idle and bound, it hands the stored song to the service and
        // starts it; when playing, it pauses. The loading popup is hidden on every path, including
        // exceptions.
        if (isOnline) {
            try {
                if (musicPlaying == false) {//재생 아닌 경우
                    if (isBound && playService != null) {
                        playService.setSong(urlPath, playTitle, playSubTitle, playImageUrl, isRepeat);
                        playService.playMedia();
                        // The labels follow the isRepeat field, not the parameter; setPlaySong and
                        // the play button set that field before the call. Dashes are removed from
                        // the live title before it is rendered as HTML.
                        if (this.isRepeat) {
                            onAirChannel.setVisibility(View.GONE);
                        } else {
                            onAirChannel.setVisibility(View.VISIBLE);
                            onAirChannel.setText(playSubTitle + " - ");

                            if (playTitle.contains("-")) {
                                playTitle = playTitle.replace("-", "");
                            }
                            onAirTitle.setText(Html.fromHtml(playTitle));
                        }
                        musicPlaying = true;
                        buttonPlay.setImageResource(R.drawable.btn_radiopause);
                    }
                    // The seekbar receiver is registered again on the start path, so end-of-song
                    // broadcasts reach it even when playback starts before onResume has registered
                    // it.
                    IntentFilter filter = new IntentFilter("repeat_seekbar");
                    registerReceiver(seekbarBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    broadcastIsRegistered = true;
                } else {
                    if (isBound) {
                        playService.pauseMedia();
                    }
                    musicPlaying = false;
                    buttonPlay.setImageResource(R.drawable.btn_radioplay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LoadingPopup.hidePopup();
            }
        }
    }

    /**
     * 재생 가능 상태로 두고 재생
     */
    public void checkConnectivity() {
        // Only marks the player online and forwards the stored URL, titles, image and repeat flag
        // to playAudio, so callers must store those fields before calling.
        isOnline = true;
        playAudio(playUrl, playTitle, playSubTitle, playImageUrl, isRepeat);
    }

    /**
     * Pd창
     */
    private void showPd(Intent intent) {
        // buffer_state arrives as a string; if it is missing, Integer.parseInt throws
        // NumberFormatException. Codes outside 0 to 3 fall through the switch and do nothing.
        int requeststate = Integer.parseInt(intent.getStringExtra("buffer_state"));
        switch (requeststate) {//요청 정보 state 0:버퍼링 종료, 1:버퍼링 시작, 2:재생 상태 갱신, 3:재생 중지
            case 0:
                LoadingPopup.hidePopup();
                break;
            case 1:
                LoadingPopup.showPopup();
                break;
            case 2:
                // State 2 copies the service's real playing state into both the button icon and
                // musicPlaying, so the next button press toggles the right way.
                if (playService != null) {
                    if (playService.isPlaying()) {
                        buttonPlay.setImageResource(R.drawable.btn_radiopause);
                    } else {
                        buttonPlay.setImageResource(R.drawable.btn_radioplay);
                    }
                    musicPlaying = playService.isPlaying();
                }
                break;
            case 3:
                musicPlaying = false;
                buttonPlay.setImageResource(R.drawable.btn_radioplay);
        }
    }

    @Override
    protected void onPause() {
        // Pauses OnAirPage's image task, then unregisters each playback receiver that its flag
        // marks as registered, clearing the flag so onResume adds it back.
        OnAirPage.onPauseImageTask();
        if (broadcastPrevNextRegistered) {
            try {
                unregisterReceiver(prevNextBroadcastReceiver);
                broadcastPrevNextRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bufferBroadcastIsRegistered) {
            try {
                unregisterReceiver(bufferBroadcastReceiver);
                bufferBroadcastIsRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (broadcastIsRegistered) {
            try {
                unregisterReceiver(seekbarBroadcastReceiver);
                broadcastIsRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The token receiver is removed through LocalBroadcastManager, matching where
        // registBroadcastReceiver added it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping both popups means that after a stop the next getter call creates new ones for
        // the current activity window.
        popupSetting = null;
        popupDefault = null;

        overridePendingTransition(0, 0);

        // Removing the pending ticker post stops the rotation. Because onStart fetches the list
        // again and posts a fresh task, the rotation never runs twice in parallel.
        if (boardContentHandler != null) {
            boardContentHandler.removeCallbacks(boardContentTask);
        }
    }

    @Override
    protected void onResume() {
        OnAirPage.onResumeImageTask();
        // Each receiver is registered as not exported, so only this app can deliver "prev_next",
        // "buffer" and "repeat_seekbar" to it.
        if (broadcastPrevNextRegistered == false) {
            IntentFilter filter1 = new IntentFilter("prev_next");
            registerReceiver(prevNextBroadcastReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);

            broadcastPrevNextRegistered = true;
        }

        if (bufferBroadcastIsRegistered == false) {
            IntentFilter filter1 = new IntentFilter("buffer");
            registerReceiver(bufferBroadcastReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);

            bufferBroadcastIsRegistered = true;
        }

        if (broadcastIsRegistered == false) {
            IntentFilter filter = new IntentFilter("repeat_seekbar");
            registerReceiver(seekbarBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            broadcastIsRegistered = true;
        }

        // Syncs the play icon with the service after returning to the screen, since playback may
        // have changed while the activity was paused.
        if (playService != null) {
            if (playService.isPlaying()) {
                buttonPlay.setImageResource(R.drawable.btn_radiopause);
            } else {
                buttonPlay.setImageResource(R.drawable.btn_radioplay);
            }
        }

        registBroadcastReceiver();
        super.onResume();
        overridePendingTransition(0, 0);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every visible start refetches the board list, and a successful response restarts the
        // ticker.
        getBoardSummaryList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("onDestroy L " + isBound);
        popupDefault = null;
        // Destroying the activity unbinds and stops playback, and clears OnAirPage's pending
        // handler messages.
        onStopPlayService();

        if (OnAirPage.mHandler != null) {
            OnAirPage.mHandler.removeMessages(0);
        }
    }

    /**
     * 스케줄 선택
     */
    public void setPlaySong(String urlPath, String playTitle, String playSubTitle, String playImageUrl, boolean isRepeat) {
        // 스케줄 다시보기 초기화
        if (isBound) {
            // A newly selected schedule item first stops the current stream and sets the service's
            // loop flag to the item's repeat flag, so the following checkConnectivity always takes
            // playAudio's start branch.
            musicPlaying = false;
            if (playService != null) {
                playService.stopMedia();
                playService.setIsLoop(isRepeat);
            }
        }

        onAirTitle.setText(playTitle);

        playUrl = urlPath;
        this.playTitle = playTitle;
        this.playSubTitle = playSubTitle;
        this.playImageUrl = playImageUrl;
        this.isRepeat = isRepeat;

        // The song details above must be stored before this call, because playAudio reads them
        // from the fields.
        checkConnectivity();
    }

    /**
     * 본방인 경우
     */
    public void setOffRepeatLayout() {
        // 다시보기 기능 버튼
        buttonReply.setVisibility(View.GONE);
        // Live mode hides the repeat button and shows the on-air status and channel labels;
        // clearing isRepeat makes playAudio use the live label layout.
        onAirStatus.setVisibility(View.VISIBLE);
        onAirChannel.setVisibility(View.VISIBLE);
        isRepeat = false;
    }

    /**
     * Returns the service only while the binding flag is set, otherwise null.
     */
    public PlayService getPlayService() {
        if (isBound) {
            return playService;
        }
        return null;
    }

    public void setOnAirPlay() {
        // Only the PAGE_CHANNEL00 and PAGE_CHANNEL01 values set a stream URL and channel name
        // here; any other channel keeps the URL and subtitle stored before.
        if (lastOnAirChannel == OnAirPage.PAGE_CHANNEL00) {
            playUrl = "https://radio-cdn.example/ch4st/live.stream/playlist.m3u8";
            playSubTitle = getResources().getString(R.string.channel00);
        }
        if (lastOnAirChannel == OnAirPage.PAGE_CHANNEL01) {
            playUrl = "https://radio-cdn.example/ch1st/live.stream/playlist.m3u8";
            playSubTitle = getResources().getString(R.string.channel01);
        }

        // Without a stored schedule, the previous title is kept. With one, dashes are stripped
        // before the title is rendered.
        if (lastOnAirSchedule != null) {
            playTitle = lastOnAirSchedule.getTitle();
            if (playTitle.contains("-")) {
                playTitle = playTitle.replace("-", "");
            }
        }

        setOffRepeatLayout();

        try {
            if (getOnAirTitle() != null) {
                getOnAirTitle().setText(Html.fromHtml(playTitle));
            }

            if (getOnAirChannel() != null) {
                getOnAirChannel().setText(playSubTitle + " - ");
                getOnAirChannel().setVisibility(View.VISIBLE);
            }

            if (getPlayService() != null) {
                // The service's notification gets the raw schedule title, without the dash
                // stripping applied to the on-air label; an exception anywhere in these updates is
                // caught and printed.
                getPlayService().onAirUpdateTitleNotification(lastOnAirSchedule.getTitle(), playSubTitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for pages to record which channel is on air and its schedule;
     * setOnAirPlay reads both values.
     */
    public static void setLastOnAirSchedule(int channel, Schedule schedule) {
        lastOnAirChannel = channel;
        lastOnAirSchedule = schedule;
    }

    //재생 서비스 종료
    public void onStopPlayService() {
        // Unbinds before stopping the service, and only when bound, so a second call does nothing
        // to the service. The schedule page's pending runnable is also removed.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
            stopService(new Intent(this, PlayService.class));
        }
        if (ScheduleChannelPage.runnable != null)
            ScheduleChannelPage.mHandler.removeCallbacks(ScheduleChannelPage.runnable);
    }

    public TextView getOnAirTitle() {
        if (onAirTitle != null) {
            return onAirTitle;
        }

        return null;
    }

    public TextView getOnAirChannel() {
        if (onAirChannel != null) {
            return onAirChannel;
        }

        return null;
    }

    /**
     * 토큰 등록 완료 브로드캐스트 등록
     */
    private void registBroadcastReceiver() {
        // The flag makes registration idempotent across onCreate and every onResume; onPause
        // clears it after unregistering.
        if (isReceiverRegistered == false) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registration_complete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * 푸시 메시지 처리
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the new intent lets later getIntent calls see the latest push instead of the
        // original launch intent.
        setIntent(intent);

        String pushTypeCode = intent.getStringExtra("type_code");
        pushId = intent.getStringExtra("target_id");
        boolean isPopup = intent.getBooleanExtra("is_popup", false);
        String popupTitle = intent.getStringExtra("title");
        int pageIndex = intent.getIntExtra("pageIndex", -1);

        // A pageIndex extra opens the on-air page at that index. Processing continues afterwards,
        // so a missing type or target then sets the on-air page again without an index.
        if (pageIndex != -1) {
            pageLayout.setIndex(RadioActivity.PAGE_ONAIR, pageIndex);
        }

        // Intents without a push type code or target id just land on the on-air page.
        if (StringUtils.isNullOrWhitespace(pushTypeCode)) {
            pageLayout.setIndex(RadioActivity.PAGE_ONAIR);
            return;
        }

        if (StringUtils.isNullOrWhitespace(pushId)) {
            pageLayout.setIndex(RadioActivity.PAGE_ONAIR);
            return;
        }

        if (isPopup == true) {
            // Only one push popup exists at a time; an earlier one is dismissed before the new one
            // is built.
            if (pushPopup != null) {
                pushPopup.dismiss();
                pushPopup = null;
            }

            // With is_popup set, the user must confirm before the push is applied; cancel just
            // closes the popup.
            pushPopup = new PushPopup(this, "알림", popupTitle, "확인", "취소", new PopupListener() {
                @Override
                public void confirmListener() {
                    pushPopup.dismiss();
                    pushMessage(pushTypeCode);
                }

                @Override
                public void cancelListener() {
                    pushPopup.dismiss();
                }
            });
            pushPopup.show();
        } else {
            pushMessage(pushTypeCode);
        }
    }

    /**
     * Only type code "1" does anything. It maps the static pushId "1" to "4" onto the four channel
     * constants and opens the on-air page on that channel; any other id keeps the current channel.
     * The caller must have set pushId first.
     */
    public void pushMessage(String pushTypeCode) {
        if (pushTypeCode.equals("1")) { // 채널
            if (pushId.equals("1")) {
                lastOnAirChannel = OnAirPage.PAGE_CHANNEL00;
            }
            if (pushId.equals("2")) {
                lastOnAirChannel = OnAirPage.PAGE_CHANNEL01;
            }
            if (pushId.equals("3")) {
                lastOnAirChannel = OnAirPage.PAGE_CHANNEL02;
            }
            if (pushId.equals("4")) {
                lastOnAirChannel = OnAirPage.PAGE_CHANNEL03;
            }
            // The channel constant is passed as the page argument, so the on-air page opens with
            // that channel selected.
            pageLayout.setIndex(PAGE_ONAIR, lastOnAirChannel);
        }
    }

    @Override
    public void onAutoCloseEnableChanged() {

    }

    @Override
    public void onAutoPlayEnableChanged() {

    }

    @Override
    public void onNetworkEnableChanged() {

    }

    /**
     * 하단 메뉴 버튼 클릭 시 동작
     */
    @Override
    public void onClick(View view) {
        // Home and today both open HomeActivity with a flag extra and finish this activity through
        // goIntent. The before button behaves like back.
        if (view.getId() == R.id.btn_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("home", true);
            goIntent(intent);
            return;
        }

        if (view.getId() == R.id.btn_before) {
            onBackPressed();
            return;
        }

        if (view.getId() == R.id.btn_next) {
            return;
        }

        if (view.getId() == R.id.btn_today) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("today", true);
            goIntent(intent);
            return;
        }
        // Sharing sends the fixed site link as plain text through the system chooser.
        if (view.getId() == R.id.btn_share) {
            String shareUrl = "https://www.radio-station.example/url/android/url.asp";

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(intent, "공유"));
            return;
        }

        if (view.getId() == R.id.btn_setting) {
            int[] locationToBtn = new int[2];

            btn_setting.getLocationInWindow(locationToBtn);
            // The settings popup is placed above and left of the button. For example, with the
            // button at x 800 and width 100, xOffset is 800 - 150 = 650.
            int xOffset = (int) (locationToBtn[0] - (btn_setting.getMeasuredWidth() * 1.5));
            int yOffset = ll_tabwidget_layout.getTop() - ll_tabwidget_layout.getMeasuredHeight();
            int blankHeight = LayoutUtils.getDisplayHeight() - yOffset + ll_tabwidget_layout.getMeasuredHeight();
            // With a tab bar top of 1800, tab height 120 and display height 1920: yOffset starts
            // at 1680, blankHeight is 1920 - 1680 + 120 = 360, yOffset becomes 1320, and
            // setPosition receives 1200.
            yOffset -= blankHeight;

            WindowManager.LayoutParams params = getPopupSetting().getWindow().getAttributes();
            getPopupSetting().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.x = xOffset;
            params.y = yOffset;
            getPopupSetting().setPosition(xOffset, yOffset - ll_tabwidget_layout.getMeasuredHeight());
            getPopupSetting().show();
            btn_setting.setImageResource(R.drawable.btn_setting_pressed);
            getPopupSetting().setOnMenuSelectedListener(new PopupSetting.OnMenuSelectedListener() {
                @Override
                public void onMenuSelected(String url) {
                    getPopupDefault().dismiss();
                    if (url == null) {
                        return;
                    }

                    if (url != null) {
                        Intent intent = new Intent(RadioActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", url);
                        ActivityManager.startActivity(intent);
                        // Selecting a menu URL opens HomeActivity with that URL and a cleared back
                        // stack, then finishes the current activity without a transition; a null
                        // URL only closes the popup.
                        ActivityManager.finish();

                        overridePendingTransition(0, 0);
                    }
                }
            });
            getPopupSetting().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    btn_setting.setImageResource(R.drawable.btn_setting);
                }
            });
            return;
        }
    }

    /**
     * Shared exit path for the tab buttons: it clears the stack above the target, fades between
     * the screens and finishes this activity.
     */
    private void goIntent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
        finish();
    }

    //게시판 보기
    private Handler boardContentHandler = new Handler();

    /**
     * Filled by getBoardSummaryList on success and read by boardContentTask; it stays null until
     * the first successful response.
     */
    private List<Board> boardSummaryList;
    /**
     * Index of the next board item for the ticker. It wraps to 0 once it passes the end of the
     * list.
     */
    private int boardNumber = 0;
    private ImageView pageBoardButton;

    public void getBoardSummaryList() {
        NetworkUtil.getBoardSummaryList(Board.Type.BOARD.getCode(), null, String.valueOf(1), String.valueOf(10), new BoardServiceListener() {
            @Override
            public void getResponseData(int resultCode, Object data, int totlaCount) {
                if (resultCode == NetworkUtil.SUCCESS) {
                    boardSummaryList = (List<Board>) data;
                    // Starts the rotation 100 ms after the data arrives; a failure only hides the
                    // loading popup and leaves the ticker as it was.
                    boardContentHandler.postDelayed(boardContentTask, 100);
                }
            }

            @Override
            public void getFailureResponse(String message) {
                LoadingPopup.hidePopup();
            }
        });
    }

    private Runnable boardContentTask = new Runnable() {
        @Override
        public void run() {
            if (boardSummaryList == null || boardSummaryList.isEmpty()) {
                return;
            }
            // The wrap check runs before reading, so a list that shrinks on refetch cannot be read
            // past its end. With 10 items, the index goes 0 to 9 and then back to 0.
            if (boardNumber >= boardSummaryList.size()) {
                boardNumber = 0;
            }
            Board board = boardSummaryList.get(boardNumber);
            String uniqId = board.getUid().replace(".0", "");
            board.getBoardId();
            if (board.getBody() != null) {
                String content = board.getBody();
                // Newlines become spaces so the one-line ticker view shows as much of the body as
                // fits before the ellipsis.
                content = content.replace("\n", " ");
                boardContent.setText(content);
            }
            boardNumber++;

            // The task schedules itself again every 5 seconds until onStop removes it or the list
            // is empty.
            boardContentHandler.postDelayed(boardContentTask, 5000);
        }
    };

    // 전화 걸기 권한 요청 결과
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // The result is decided by checking the permission again on the current activity,
                // not by reading grantResults. When it is granted, the call starts right away;
                // otherwise a dialog asks the user to allow it and restart.
                if (ContextCompat.checkSelfPermission(ActivityManager.getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0100000000"));
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setMessage("권한 설정에 대해 동의 후 재시작 부탁드립니다.");
                    builder.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans up to 1000 running services for the named PlayService class. For each match, it sends
     * a stop request and kills that service's process.
     */
    public void serviceList() {
        android.app.ActivityManager am = (android.app.ActivityManager) getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningServiceInfo> list = am.getRunningServices(1000);

        for (android.app.ActivityManager.RunningServiceInfo service : list) {
            if ("com.btn.service.PlayService".equals(service.service.getClassName())) {
                Intent intent = new Intent("com.btn.radio", Uri.parse("com.btn.service.PlayService"));
                intent.setPackage("com.btn.radio");
                stopService(intent);
                android.os.Process.killProcess(service.pid);
            }
        }
    }

    /** 스크린 모드 변경시 동작 **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system bars are hidden again after every configuration change, as in onCreate and
        // onResume.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }
}
