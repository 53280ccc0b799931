/*
 * Plays a full-screen landscape video whose address arrives as the intent extra "url", and first
 * tries to play an advertisement fetched from NetworkUtil. The isAdPlaying flag picks which phase
 * is active and decides the control layout and which error and completion paths run. When the ad
 * fails, is skipped, ends or is missing, startVideo or the completion listener loads the main uri
 * instead. Two handler runnables share the activity state: showRunnable hides the controls 5
 * seconds after the last showControl(true), and playRunnable polls every 500 ms to update the seek
 * bar and the skip countdown. onDestroy sets isDestroying, stops playback and restores the screen
 * orientation read in onCreate.
 */
package kr.co.altador;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.util.ActivityHelper;

import lia.activity.BaseActivity;
import lia.manager.ActivityManager;
import lia.util.StringUtils;
import lia.util.TaskUtils;
import lia.util.ToastUtils;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    /**
     * Set first in onDestroy, so that onPrepared and playRunnable return at once instead of
     * touching views during teardown.
     */
    boolean isDestroying = false;
    /**재생 시간(분:초) 포멧*/
    private SimpleDateFormat simpleDateFormat;
    private VideoView emVideoView;
    private SeekBar playSeekBar;
    private SeekBar volumeSeekBar;
    private ImageView buttonPlayPause;
    private View loadingView;
    private TextView buttonMore;
    private TextView textPlayTime;
    private TextView textTotalTime;
    /**오디오 매니저*/
    private AudioManager audioManager;
    /**음소거/볼륨 상태 이미지*/
    private ImageView imageSoundOnOff;
    private View volumeLayout;
    private Uri uri;
    private int volume;
    private LinearLayout advertiseLayout;
    private TextView skipTime;
    private View skipTimeLayout;
    private View playBottomLayout;
    /**
     * Starts true, so the ad layout and the seek-bar touch block apply from launch until
     * startVideo or ad completion clears it.
     */
    private boolean isAdPlaying = true;
    private ImageView buttonSkip;


    private String convertUrl(String url) {
        if(url.startsWith("rtsp")){
            return "https"+url.substring(4)+"/playlist.m3u8";
        }
        return url;
    }
    /**
     * Posted 5000 ms after each showControl(true) and removed at the start of every showControl
     * call, so each interaction restarts the hide timer.
     */
    private Runnable showRunnable = new Runnable(){

        @Override
        public void run() {
            showControl(false);
        }
    };
    /**
     * Remembers the last state passed to showControl, so a tap on the video can toggle it.
     */
    private boolean isShowing = true;

    @Override
    protected void onResume() {
        // Showing the controls here also starts the 5-second hide timer. The system bars are
        // hidden again because they can come back while the activity is away.
        showControl(true);
        super.onResume();
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        isDestroying = true;
        setRequestedOrientation(originalOrientation);
        // Each teardown step has its own try, so a failure in one still lets the later ones and
        // super.onDestroy run.
        try {
            TaskUtils.removeCallbacksRunnable(getHandler(), playRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            emVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            emVideoView.setVideoURI(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    /**
     * Set when the ad's link is opened. onRestart then clears it and starts the main video instead
     * of resuming the ad.
     */
    private boolean moreFlag = false;
    /**
     * Also read by showControl to decide whether the "more" button is visible during the ad.
     */
    String advertiseLinkUrl = null;
    // 종료 시 복원할 화면 방향
    private int originalOrientation;
    /**
     * Switches to the main video by clearing isAdPlaying and loading uri. The loading view stays
     * visible until onPrepared hides it. With isPause true the source is only loaded and not
     * started, but every caller shown passes false.
     */
    private void startVideo(boolean isPause){
        loadingView.setVisibility(View.VISIBLE);

        isAdPlaying= false;
        if(emVideoView.isPlaying()) {
            emVideoView.stopPlayback();
        }



        emVideoView.setVideoURI(uri);
        if(!isPause){
            emVideoView.start();
            buttonPlayPause.setImageResource(R.drawable.btn_pause);
        }

        showControl(true);
    }
    @Override
    protected void onStop() {
        // Pauses rather than stops, and sets the play icon so it matches the state when the user
        // returns.
        if(emVideoView.isPlaying()) {
            emVideoView.pause();
            buttonPlayPause.setImageResource(R.drawable.btn_play);
        }
        super.onStop();
    }

    /**
     * During the ad the bottom bar and ad layout stay visible whatever show is, and only the
     * volume bar and play/pause button toggle. For the main video every control hides together,
     * and the ad-only views are always hidden. The play/pause button stays hidden while the
     * loading view is up.
     */
    private void showControl(boolean show){
        TaskUtils.removeCallbacksRunnable(super.getHandler(), showRunnable);
        if(isAdPlaying){/// 광고일때
            if(show){
                volumeLayout.setVisibility(View.VISIBLE);
                if(loadingView.getVisibility()!=View.VISIBLE){
                    buttonPlayPause.setVisibility(View.VISIBLE);
                }else{
                    buttonPlayPause.setVisibility(View.GONE);
                }

            }else{
                volumeLayout.setVisibility(View.GONE);
                buttonPlayPause.setVisibility(View.GONE);
            }
            playBottomLayout.setVisibility(View.VISIBLE);
            advertiseLayout.setVisibility(View.VISIBLE);

            if(StringUtils.isNotBlank(advertiseLinkUrl)){
                buttonMore.setVisibility(View.VISIBLE);
            }else{
                buttonMore.setVisibility(View.GONE);
            }
        }else{
            if(show){
                volumeLayout.setVisibility(View.VISIBLE);
                playBottomLayout.setVisibility(View.VISIBLE);
                if(loadingView.getVisibility()!=View.VISIBLE){
                    buttonPlayPause.setVisibility(View.VISIBLE);
                }else{
                    buttonPlayPause.setVisibility(View.GONE);
                }
            }else{
                volumeLayout.setVisibility(View.GONE);
                playBottomLayout.setVisibility(View.GONE);
                buttonPlayPause.setVisibility(View.GONE);
            }

            buttonMore.setVisibility(View.GONE);
            advertiseLayout.setVisibility(View.GONE);
        }


        // Only a show schedules the auto-hide. A hide just leaves the removed runnable cancelled.
        if(show) {
            TaskUtils.postRunnable(getHandler(), showRunnable, 5000);
        }

        isShowing = show;
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Reached when returning from the ad link opened by the "more" button. The rest of the ad
        // is dropped and the main video starts.
        if(moreFlag) {
            moreFlag = false;
            startVideo(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners use them. The network request is made last, because
        // its callback may start playback at once.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        Intent intent = getIntent();
        String rtspUrl = intent.getStringExtra("url");
        String url = convertUrl(rtspUrl);
        uri = Uri.parse(url);

        // Formats millisecond positions as a time. For example, 125000 ms shows as "02:05". Only
        // minutes and seconds appear, so a position of an hour or more wraps the minutes.
        simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.KOREAN);

        audioManager = (AudioManager) super.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


        playBottomLayout=super.findViewById(R.id.play_bottom_layout);
        imageSoundOnOff = super.findViewById(R.id.image_sound_on_off);
        buttonMore = super.findViewById(R.id.button_more);
        emVideoView = super.findViewById(R.id.em_video_view);

        buttonPlayPause = super.findViewById(R.id.button_play_pause);
        // 현재 요청된 화면 방향 읽기


        originalOrientation = getRequestedOrientation();
        // 가로 방향으로 화면 방향 설정 (비디오 재생 중 유지)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);



        textPlayTime = super.findViewById(R.id.text_play_time);
        textTotalTime = super.findViewById(R.id.text_total_time);

        loadingView = findViewById(R.id.loading_view);
        // 터치 이벤트 차단용
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        playSeekBar = super.findViewById(R.id.mediacontroller_progress);
        // Progress and max are in milliseconds, because onPrepared and playRunnable set them from
        // getDuration and getCurrentPosition.
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for playRunnable's polling alike, so the time label
                // follows either one.
                textPlayTime.setText(simpleDateFormat.format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 위치 이동
                int playProgress = seekBar.getProgress();
                if(emVideoView != null) {
                    emVideoView.seekTo(playProgress);
                }

                showControl(true);

            }
        });
        // 광고 재생 중에는 탐색 막음
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isAdPlaying;
            }
        });

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the action the next tap will take: play while paused, pause while
                // playing.
                if(emVideoView.isPlaying()) {
                    emVideoView.pause();
                    buttonPlayPause.setImageResource(R.drawable.btn_play);
                }else{
                    emVideoView.start();
                    buttonPlayPause.setImageResource(R.drawable.btn_pause);
                }
                showControl(true);
            }
        });

        emVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });
        // A failed ad falls back to the main video, and a failed main video closes the activity.
        // Returning true marks the error as handled, so VideoView does not apply its own error
        // handling.
        emVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if(isAdPlaying){
                    ToastUtils.show("광고영상 재생 실패하였습니다.");
                    startVideo(false);
                }else {
                    ToastUtils.show("영상 재생 실패하였습니다.");
                    finish();
                }
                return true;
            }
        });

        emVideoView.setOnPreparedListener(this);
        emVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the ad ends, the main uri is loaded and started directly, without
                // startVideo, so the loading view is not shown for this change. When the main
                // video ends, the activity finishes.
                if(isAdPlaying){
                    isAdPlaying = false;
                    advertiseLayout.setVisibility(View.GONE);
                    emVideoView.setVideoURI(uri);
                    emVideoView.start();
                    buttonPlayPause.setImageResource(R.drawable.btn_pause);
                }else{
                    finish();
                }

            }
        });

        skipTime = super.findViewById(R.id.skip_time);
        skipTimeLayout = super.findViewById(R.id.skip_time_layout);
        // Consumes touches on the countdown, so it can't be tapped through to the video.
        skipTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        advertiseLayout = super.findViewById(R.id.advertise_layout);
        buttonSkip =  super.findViewById(R.id.button_skip);
        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping drops the ad and loads the main video through the same path as a failed
                // ad.
                startVideo(false);


            }
        });
        emVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggles only on ACTION_DOWN, so one tap flips the controls once. Returning true
                // keeps the rest of the gesture in this view.
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    showControl(!isShowing);
                }
                return true;
            }
        });



        //////////////////////VOLUME/////////////////////////
        volumeLayout = super.findViewById(R.id.sound_bar_layout);
        volumeSeekBar = super.findViewById(R.id.sound_seek_bar);
        // The seek bar position is used directly as the STREAM_MUSIC volume index. The volume
        // field keeps the last level above zero, and 0 shows the mute icon.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress == 0){
                    imageSoundOnOff.setImageResource(R.drawable.img_mute);
                }else {
                    imageSoundOnOff.setImageResource(R.drawable.img_volume);
                    volume = progress;
                }
                // Runs for programmatic changes too, including the volume keys and the initial
                // setProgress, and each change also restarts the hide timer.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress , 0);
                showControl(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        // The seek bar spans 0 to the stream's maximum index, so a seek-bar step is one system
        // volume step.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(volume==0){
            imageSoundOnOff.setImageResource(R.drawable.img_mute);
        }else {
            imageSoundOnOff.setImageResource(R.drawable.img_volume);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        volumeSeekBar.setMax(maxVolume);
        // If the current volume is 0, the progress doesn't change and the listener is not called.
        volumeSeekBar.setProgress(volume);

        // Four outcomes: failure, null data and a blank vod URL all go to startVideo, and only a
        // usable ad reaches the playback branch.
        NetworkUtil.getAvailableAdvertisementVideoRandomly(new BoardServiceListener(){

            @Override
            public void getResponseData(int responseId,  Object data, int responseCode) {
                if(data==null){ // 광고 data 없음.
                    startVideo(false);
                }else {
                    Advertisement advertisement = (Advertisement) data;
                    String loadUrl = advertisement.getVodUrl();
                    if (StringUtils.isNotBlank(loadUrl)) {
                        isSkippable = advertisement.getIsSkippable();
                        // A value of 1 allows skipping. A skip time above zero shows a countdown,
                        // and zero or less shows the skip button at once. Any other value hides
                        // both.
                        if(isSkippable==1) {
                            advertiseSkipTimeInSeconds = advertisement.getSkpiTimeInSeconds();
                            if (advertiseSkipTimeInSeconds > 0) {
                                skipTimeLayout.setVisibility(View.VISIBLE);
                                buttonSkip.setVisibility(View.GONE);
                                skipTime.setText(String.valueOf(advertiseSkipTimeInSeconds));
                            } else {
                                skipTimeLayout.setVisibility(View.GONE);
                                buttonSkip.setVisibility(View.VISIBLE);
                            }
                        }else{
                            skipTimeLayout.setVisibility(View.GONE);
                            buttonSkip.setVisibility(View.GONE);
                        }

                        loadUrl = convertUrl(loadUrl);

                        // Set before the source changes, so the error and completion listeners
                        // treat this playback as the ad.
                        isAdPlaying = true;
                        // 광고 보여줌.
                        emVideoView.setVideoURI(Uri.parse(loadUrl));
                        emVideoView.start();
                        buttonPlayPause.setImageResource(R.drawable.btn_pause);
                        advertiseLinkUrl =advertisement.getLinkUrl();
                        if (StringUtils.isNotBlank(advertiseLinkUrl)) {
                            buttonMore.setVisibility(View.VISIBLE);
                            buttonMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Playback is stopped before the link opens. moreFlag then
                                    // makes onRestart start the main video on return.
                                    if (emVideoView.isPlaying()) {
                                        emVideoView.stopPlayback();
                                    }
                                    moreFlag = true;

                                    ActivityManager.startView(VideoActivity.this.advertiseLinkUrl);
                                }
                            });

                        } else {
                            buttonMore.setVisibility(View.GONE);
                        }
                    } else {// 광고 data 없음.
                        startVideo(false);
                    }
                }
            }

            @Override
            public void getFailureResponse(String errorMsg) {
                startVideo(false);
            }
        });



    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The prepare callback can arrive after teardown. Returning here keeps it from touching
        // views or restarting the poller.
        if(isDestroying){
            return;
        }

        // onPrepared fires for both the ad and the main video, so the max and total time are reset
        // for whichever source was loaded.
        try {
            loadingView.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        showControl(true);
        int totalTime = emVideoView.getDuration();
        textTotalTime.setText(simpleDateFormat.format(totalTime));
        playSeekBar.setMax(totalTime);

        // Removing any pending post before running it keeps a single 500 ms polling chain, even
        // when prepare fires more than once.
        TaskUtils.removeCallbacksRunnable(getHandler(), playRunnable);
        playRunnable.run();
    }

    /// 광고스킵
    int advertiseSkipTimeInSeconds = 0;
    /**
     * Copied from the ad response. When it equals 1, playRunnable updates the skip countdown.
     */
    int isSkippable = 0;
    /**
     * Reposts itself every 500 ms for the life of the activity. It stops only when isDestroying is
     * set or onDestroy removes it.
     */
    Runnable playRunnable = new Runnable(){

        @Override
        public void run() {

            if(isDestroying){
                return;
            }

            int totalTime = emVideoView.getDuration();


            // Only ever raises the max. This allows for a duration that grows after prepare, as a
            // playlist source may report.
            if(playSeekBar.getMax() < totalTime){
                totalTime = emVideoView.getDuration();
                playSeekBar.setMax(totalTime);
                // 총 재생시간 표시
                textTotalTime.setText(simpleDateFormat.format(totalTime));

            }

            if(isSkippable==1) {
                // Whole seconds played are subtracted from the allowed skip time. For example,
                // with 5 s and position 2300 ms, 2300/1000 = 2, so 3 remains. At 5000 ms the
                // remainder is 0 and the skip button replaces the countdown.
                int remainSeconds = advertiseSkipTimeInSeconds - (emVideoView.getCurrentPosition() / 1000);
                if (remainSeconds > 0) {
                    skipTimeLayout.setVisibility(View.VISIBLE);
                    buttonSkip.setVisibility(View.GONE);
                    skipTime.setText(String.valueOf(remainSeconds));
                } else {
                    skipTimeLayout.setVisibility(View.GONE);
                    buttonSkip.setVisibility(View.VISIBLE);
                }
            }

            playSeekBar.setProgress(emVideoView.getCurrentPosition());
            TaskUtils.postRunnable(getHandler(), playRunnable,500);

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys move the seek bar one step, and its listener then sets the stream
        // volume. SeekBar keeps the progress within 0 and max. Returning true consumes the key, so
        // the system does not change the volume a second time.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int vol = volumeSeekBar.getProgress();
            volumeSeekBar.setProgress(vol+1);
            showControl(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int vol = volumeSeekBar.getProgress();
            volumeSeekBar.setProgress(vol-1);
            showControl(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
