/*
 * Plays audio in one of two modes chosen by the static isRepeat flag: a framework MediaPlayer for
 * items from a board list, and a LiveMediaPlayer for live channels. Clients bind through
 * PlayServiceBinder, or send action strings to onStartCommand, and call setSong or
 * setRepeatPlayList before playMedia. The chosen mode decides which player play, pause and stop
 * act on. Playback status goes out as broadcasts: string codes on the "buffer" intent, and
 * once-a-second position reports on "repeat_seekbar" driven by a Handler runnable. Phone calls
 * pause and later resume playback, and unplugging a headset stops it.
 */
package kr.co.altador.radio.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;

import kr.co.altador.radio.Constants;
import kr.co.altador.radio.NotifyUtil;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.model.Board;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.MediaURLHelper;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.page.OnAirPage;
import kr.co.altador.radio.player.LiveMediaPlayer;

import lia.manager.ActivityManager;
import lia.util.LogUtils;

/**
 * The service is every callback listener of the single mediaPlayer made in onCreate; after
 * prepareAsync, onPrepared is the step that actually starts sound.
 */
public class PlayService extends Service implements MediaPlayer.OnCompletionListener, 
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    // player
    private MediaPlayer mediaPlayer;
    /**
     * Used whenever isRepeat is false; it is set when the field is declared and never replaced.
     */
    private LiveMediaPlayer liveMediaPlayer = new LiveMediaPlayer();
    /**
     * Last position and duration read in logMediaPosition, in milliseconds as MediaPlayer reports
     * them.
     */
    private int mediaPosition;
    private int mediaMax;
    // UI
    private final Handler handler = new Handler();

    /**
     * Static, so these values are shared by all instances and outlive a destroyed service; a new
     * instance with mUrl still set can play straight from action_play.
     */
    private static String mUrl, mSongTitle, mSongSubTitle, mSongPicUrl;
    private static boolean isRepeat, isLoop;
    /**
     * Never assigned here, so it keeps its default 0; logMediaPosition forwards it, while
     * onCompletion sends a literal 1 instead.
     */
    private static int songEnded;
    /**
     * Cleared before each prepareAsync and set in onPrepared; volatile makes the write visible to
     * any thread that reads it.
     */
    private volatile boolean mediaPlayerPrepared;
    /**
     * Set only when a ringing or off-hook call paused active playback, so an idle call state
     * resumes only what the call interrupted.
     */
    private boolean isPausedInCall = false;

    // repeat
    private ArrayList<Board> repeatBoardList;
    /**
     * Index into repeatBoardList that the prev and next methods move and clamp to the list bounds.
     */
    private int repeatCurrentPosition=0;
    /**
     * Board fetched by the last successful repeatPrevPlay or repeatNextPlay; null until then.
     */
    private Board repeatBoard;

    // Intents
    private Intent bufferIntent;
    /**
     * These Intent objects are reused, so extras pile up: putExtra replaces a key, but keys from
     * earlier sends stay attached.
     */
    private Intent seekIntent;
    private Intent prevNextIntent;

    /**
     * Starts at 1, so nothing is stopped until the receiver has seen a connect and then a
     * disconnect.
     */
    private int headsetSwitch = 1;

    // Telephony
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Created at the end of onCreate; the notification helpers below skip their work while it is
     * null.
     */
    NotifyUtil notify;

    /**
     * One binder serves every bind request, and each one returns this same service.
     */
    private final IBinder mBinder = new PlayServiceBinder();

    // media player state
    enum State {
        Retrieving, // retrieving music information (ex. duration, title)
        Stopped,    // stopped
        Preparing,  // preparing...
        Playing,    // playing
        Paused,     // paused
    }
    /**
     * Initial value, and the value after onDestroy; isPlaying reports true only for Playing, and
     * Paused is what lets playMedia resume rather than prepare again.
     */
    State mState = State.Retrieving;

    /**
     * Gives local clients the service object itself, so they call its public methods directly.
     */
    public class PlayServiceBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    // play service
    @Override
    public void onCreate() {

        // Action strings for broadcasts that listeners outside this class receive.
        bufferIntent = new Intent("buffer");
        prevNextIntent = new Intent("prev_next");
        seekIntent = new Intent("repeat_seekbar");
        // play
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        // headset_plug
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // seek(Activity ->> Service)
        registerReceiver(broadcastReceiver, new IntentFilter("broadcast_seekbar"), Context.RECEIVER_EXPORTED);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);

                switch (state) {
                    // Either ringing or an active call pauses playback, but only if one of the
                    // players is playing, and records that the call caused the pause.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayer != null && (mediaPlayer.isPlaying() || liveMediaPlayer.isPlaying())) {
                            pauseMedia();
                            isPausedInCall = true;
                        }
                        break;

                    // On return to idle, playMedia restarts in whatever mode isRepeat holds at
                    // that moment.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mediaPlayer != null && isPausedInCall) {
                            isPausedInCall = false;
                            playMedia();
                        }
                        break;
                }
            }
        };

        // From Android 12 on, LISTEN_CALL_STATE needs READ_PHONE_STATE; without the grant no
        // listener is registered and calls do not affect playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        notify = new NotifyUtil(this);
    }

    /**
     * Each action is compared on its own, and a null intent or action does nothing;
     * START_NOT_STICKY stops the system from recreating the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();

                // Toggle: if neither player is playing, it plays when mUrl is set and otherwise
                // does nothing; if either is playing, it pauses.
                if (action.equals("action_play")) {
                    if(!mediaPlayer.isPlaying() && !liveMediaPlayer.isPlaying()) {
                        if (mUrl != null) {
                            playMedia();
                        }
                    }else {
                        pauseMedia();
                    }
                }

                if (action.equals("action_open")) {
                    // Sends only buffer_state "4" and touches no player.
                    bufferIntent.putExtra("buffer_state", "4");
                    sendBroadcast(bufferIntent);
                }

                // Pauses, then sends buffer_state "3" and switches the notification with
                // playNotify.
                if (action.equals("action_pause")) {
                    pauseMedia();
                    resetButtonStopBroadcast();
                }

                // The prev and next actions force repeat mode, while chprev and chnext below force
                // live mode, before switching items.
                if (action.equals("action_prev")) {
                    isRepeat = true;
                    // repeat
                    repeatPrevPlay();
                }

                if (action.equals("action_next")) {
                    isRepeat = true;
                    // repeat
                    repeatNextPlay();
                }

                if (action.equals("action_chprev")) {
                    isRepeat = false;
                    // onAir
                    channelPrevPlay();
                }

                if (action.equals("action_chnext")) {
                    isRepeat = false;
                    // onAir
                    channelNextPlay();
                }

                // stopSelf ends the service only once no client is still bound; onDestroy then
                // releases the players.
                if (action.equals("action_stop")) {
                    mState = State.Stopped;
                    stopSelf();
                    ActivityManager.finish();
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Releases both players and undoes each registration made in onCreate (phone listener and both
     * receivers), stops the position updates, and sends buffer_state "2".
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mState = State.Retrieving;
        }

        if(liveMediaPlayer != null) {
            liveMediaPlayer.release();
            mState = State.Retrieving;
        }

        if(phoneStateListener != null){
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
        if (notify != null){
            notify.cancelNotification(this);
        }
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(headsetReceiver);
        handler.removeCallbacks(sendUpdateToUi);
        resetButtonPlayStopBroadcast();
        stopSelf();
    }

    // service activities:
    public void initMediaPlayer() {
        // reset() returns the player to its idle state, so setDataSource is accepted whatever
        // state came before. The regex strips every Unicode separator, so "a b.mp3" becomes
        // "ab.mp3". prepareAsync returns at once, and onPrepared starts playback later. On a
        // caught exception the stack trace is printed and mState stays Preparing.
        try {
            mState = State.Preparing;
            mediaPlayerPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build());
            mediaPlayer.setDataSource(mUrl.replaceAll("\\p{Z}", ""));
            mediaPlayer.prepareAsync();
            // With looping on, a buffering broadcast goes out while the source prepares.
            if (isLoop) {
                sendBufferingBroadcast();
            }
            mState = State.Preparing;
            // The notification is built for the mode in force, then pauseNotify is called with the
            // picture URL.
            if (isRepeat){
                notify.repeatUpdateNotification(this,mSongTitle,mSongSubTitle,mSongPicUrl,true);
            }else {
                notify.onAirUpdateNotification(this,mSongTitle,mSongSubTitle,mSongPicUrl,false);
            }

            notify.pauseNotify(this,mSongPicUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();
            LogUtils.log("SecurityException Error"+e.getMessage());

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends buffer_state "1".
     */
    private void sendBufferingBroadcast() {
        bufferIntent.putExtra("buffer_state", "1");
        sendBroadcast(bufferIntent);
    }

    /**
     * Sends buffer_state "0"; only onPrepared calls this.
     */
    private void sendBufferCompleteBroadcast() {
        bufferIntent.putExtra("buffer_state", "0");
        sendBroadcast(bufferIntent);
    }

    /**
     * Sends buffer_state "2"; the play, pause, stop and destroy paths all send it.
     */
    private void resetButtonPlayStopBroadcast() {
        bufferIntent.putExtra("buffer_state", "2");
        sendBroadcast(bufferIntent);
    }

    /**
     * Sends buffer_state "3" and also calls playNotify, so it requires notify to be set.
     */
    public void resetButtonStopBroadcast() {
        bufferIntent.putExtra("buffer_state", "3");
        sendBroadcast(bufferIntent);
        notify.playNotify(this,mSongPicUrl);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // complete
        resetButtonStopBroadcast();
        seekIntent.putExtra("song_ended", 1);
        sendBroadcast(seekIntent);
        stopMedia();
        stopSelf();
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    LogUtils.log(extra+"");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    LogUtils.log(extra+"");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LogUtils.log(extra+"");
                    break;
                default:
                    LogUtils.log("what:"+what+", extra"+extra);
                    break;
            }
            return false;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) { 
        mState = State.Playing;
        mediaPlayerPrepared = true;
        sendBufferCompleteBroadcast();
        mediaPlayer.start();

    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // complete seek
        if (!mediaPlayer.isPlaying()) {
            playMedia();
        }
    }
    
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * In repeat mode a Paused player resumes at its position with start(); any other state goes
     * through initMediaPlayer. mState is set to Playing before preparing finishes. If mediaPlayer
     * is already playing, it is prepared again from mUrl. In live mode both players are stopped,
     * and the live player is prepared and started with mUrl only when mUrl is set.
     */
    public void playMedia() {
        // player
        if (isRepeat) {
            if (liveMediaPlayer.isPlaying()) {
                liveMediaPlayer.stop();
            }
            if (!mediaPlayer.isPlaying()) {
                setupHandler();
                if (mState.equals(State.Paused)) {
                    mediaPlayer.start();
                } else{
                    initMediaPlayer();
                }
                mState = State.Playing;
                resetButtonPlayStopBroadcast();
                notify.pauseNotify(this,mSongPicUrl);
            } else {
                initMediaPlayer();
            }
            notify.repeatUpdateNotification(this, mSongTitle, mSongSubTitle, mSongPicUrl, true);
        } else {
            if (mediaPlayer.isPlaying()) {
                stopMedia();
            }

            if (liveMediaPlayer.isPlaying()) {
                liveMediaPlayer.stop();
            }
            if (mUrl != null) {
                liveMediaPlayer.prepare(mUrl);
                liveMediaPlayer.start();
                resetButtonPlayStopBroadcast();
                notify.pauseNotify(this,mSongPicUrl);
                mState = State.Playing;
                notify.onAirUpdateNotification(this, mSongTitle, mSongSubTitle, mSongPicUrl, false);
            }
        }
    }

    /**
     * Acts only on the player for the current mode, and only if it is playing, but sets mState to
     * Stopped in every case. reset() after stop means the next play must prepare again.
     */
    public void stopMedia() {
        // media state 0:Retrieving 1:Stopped 2.Preparing 3:Playing
        if (isRepeat) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                notify.playNotify(this,mSongPicUrl);
                resetButtonPlayStopBroadcast();
                handler.removeCallbacks(sendUpdateToUi);
            }
        } else {
            if (liveMediaPlayer.isPlaying()) {
                liveMediaPlayer.stop();
                notify.playNotify(this,mSongPicUrl);
                resetButtonPlayStopBroadcast();
            }
        }
        mState = State.Stopped;
    }

    /**
     * Each of these notification updates also switches isRepeat without touching a player, and
     * does nothing while notify is null.
     */
    public void onAirUpdateTitleNotification(String title,String subTitle) {
        if (notify != null){
            isRepeat = false;
            notify.onAirUpdateTitleNotification(this, title,subTitle);
        }
    }
    
    public void onAirUpdateNotification() {
        if (notify != null){
            isRepeat = false;
            notify.onAirUpdateNotification(this, mSongTitle, mSongSubTitle, mSongPicUrl,false);
        }
    }

    public void repeatUpdateNotification() {
        if (notify != null){
            isRepeat = true;
            notify.repeatUpdateNotification(this, mSongTitle, mSongSubTitle, mSongPicUrl,true);
        }
    }
    
    /**
     * Repeat mode pauses and keeps its position (Paused). Live mode stops instead (Stopped), so
     * the next playMedia prepares the stream again. buffer_state "2" is sent either way.
     */
    public void pauseMedia() {
        if (isRepeat) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mState = State.Paused;
                notify.playNotify(this,mSongPicUrl);
                handler.removeCallbacks(sendUpdateToUi);
            }
        } else {
            if (liveMediaPlayer.isPlaying()) {
                liveMediaPlayer.stop();
                mState = State.Stopped;
                notify.playNotify(this,mSongPicUrl);
            }
        }
        resetButtonPlayStopBroadcast();
    }
    
    /**
     * Runs when an unplug follows a plug, as traced in headsetReceiver.
     */
    private void headsetDisconnected() {
        // stop music
        stopMedia();
        stopSelf();
    }
    
    /**
     * A missing "seekpos" means 0. Position updates are paused for the seek and rescheduled, so
     * the next report comes one second later.
     */
    public void updateSeekPosition(Intent intent) {
        
        int seekPos = intent.getIntExtra("seekpos", 0);
        
        if (mediaPlayer.isPlaying()) {
            handler.removeCallbacks(sendUpdateToUi);
            mediaPlayer.seekTo(seekPos);
            setupHandler();
        }
    }
    
    /**
     * Removing first keeps at most one pending runnable, so repeated calls never stack up 1-second
     * loops.
     */
    private void setupHandler() {
        handler.removeCallbacks(sendUpdateToUi);
        handler.postDelayed(sendUpdateToUi, 1000); // call every second
    }

    
    /**
     * Reposts itself every 1000 ms until removeCallbacks; pause, stop, seek and onDestroy remove
     * it.
     */
    private Runnable sendUpdateToUi = new Runnable() {
        public void run() {
            logMediaPosition();
            handler.postDelayed(this, 1000); 
        }
    };
    
    /**
     * Reports only while mediaPlayer is playing; position and duration are sent as strings, with
     * the counter and max in milliseconds.
     */
    private void logMediaPosition() {
        
        if (mediaPlayer.isPlaying()) {
            mediaPosition = mediaPlayer.getCurrentPosition();
            mediaMax = mediaPlayer.getDuration();
            seekIntent.putExtra("counter", String.valueOf(mediaPosition));
            seekIntent.putExtra("mediamax", String.valueOf(mediaMax));
            seekIntent.putExtra("song_ended", songEnded);
            sendBroadcast(seekIntent);
        }
    }
    
    /**
     * Only stores the values; nothing plays until playMedia is called.
     */
    public void setSong(String url, String firTitle,String secTitle, String picUrl, boolean repeat) {
        mUrl = url;
        mSongTitle = firTitle;
        mSongSubTitle = secTitle;
        mSongPicUrl = picUrl;
        isRepeat = repeat;
    }

    /**
     * Reflects mState rather than either player, so it is already true while a repeat source is
     * still preparing.
     */
    public boolean isPlaying() {
        if (mState.equals(State.Playing)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the given list and start index and switches to repeat mode; playback starts only
     * through prev or next.
     */
    public void setRepeatPlayList(ArrayList<Board> repeatBoard,int pos,String picUrl) {
        repeatBoardList = repeatBoard;
        repeatCurrentPosition = pos;
        mSongPicUrl = picUrl;
        isRepeat = true;
    }

    /**
     * Ignored while mediaPlayer is null, that is before onCreate has run.
     */
    public void setIsRepeat(boolean repeat) {
        if (mediaPlayer != null) {
            isRepeat = repeat;
        }
    }

    /**
     * With looping on, mediaPlayer does not fire onCompletion, and initMediaPlayer also sends a
     * buffering broadcast.
     */
    public void setIsLoop(boolean loop) {
        if (mediaPlayer != null) {
            isLoop = loop;
            mediaPlayer.setLooping(loop);
        }
    }

    public boolean isRepeat() {
        if (isRepeat) {
            return true;
        }
        return false;
    }

    /**
     * Null until a prev or next fetch has succeeded.
     */
    public Board getRepeatBoard() {

        if (repeatBoard != null) {
            return repeatBoard;
        }
        return null;
    }

    /**
     * "Prev" moves the index up. At or past the last index it clamps and sends action_first, then
     * fetches that item again. With size 5: 2 becomes 3, and 4 stays 4. The uid is cut at its
     * first dot, so "123.mp3" becomes "123". The fetch is asynchronous, and a non-success code is
     * ignored here.
     */
    public void repeatPrevPlay() {

        if ( mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        if( repeatBoardList != null){
            
            if( repeatCurrentPosition >= repeatBoardList.size()-1){
                repeatCurrentPosition = repeatBoardList.size()-1;
                prevNextIntent.putExtra("prev_next", "action_first");
                sendBroadcast(prevNextIntent);
            }else {
                repeatCurrentPosition++;
            }
            NetworkUtil.getBoardContent(repeatBoardList.get(repeatCurrentPosition).getUid().split("\\.")[0], new BoardServiceListener() {
                @Override
                public void getResponseData(int code, Object data, int totalCount) {
                    // The new board sets mUrl and the title, but mSongSubTitle stays as before.
                    // mState Stopped makes playMedia prepare the new source instead of resuming.
                    if( code == NetworkUtil.SUCCESS){
                        repeatBoard = (Board) data;
                        repeatBoard.setImageUrl(mSongPicUrl.replaceAll("\\p{Z}", ""));
                        mUrl = MediaURLHelper.convertMediaUrl(repeatBoard.getMediaUrlGoogle());
                        mSongTitle = repeatBoard.getTitle();
                        isRepeat = true;
                        mState = State.Stopped;
                        // repeat play
                        playMedia();
                        prevNextIntent.putExtra("prev_next", "action_prev");
                        prevNextIntent.putExtra("repeatBoard", repeatBoard);
                        sendBroadcast(prevNextIntent);
                    }
                }

                @Override
                public void getFailureResponse(String message) {
                    
                    Constants.showErrorPopup(message);
                }
            });
        }
    }

    /**
     * "Next" moves the index down. At 0 it stays 0, sends action_last and buffer_state "2", then
     * fetches item 0 again. A non-success code shows a popup.
     */
    public void repeatNextPlay() {

        if ( mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        
        if( repeatBoardList != null){
            
            if( repeatCurrentPosition<=0){
                repeatCurrentPosition = 0;
                prevNextIntent.putExtra("prev_next", "action_last");
                sendBroadcast(prevNextIntent);
                resetButtonPlayStopBroadcast();

            }else{
                repeatCurrentPosition--;
            }

            NetworkUtil.getBoardContent(repeatBoardList.get(repeatCurrentPosition).getUid().split("\\.")[0], new BoardServiceListener() {
                @Override
                public void getResponseData(int code, Object data, int totalCount) {
                    // Same update as in repeatPrevPlay, but the broadcast carries action_next
                    // together with the board.
                    if (code == NetworkUtil.SUCCESS) {
                        repeatBoard = (Board) data;
                        repeatBoard.setImageUrl(mSongPicUrl.replaceAll("\\p{Z}", ""));
                        mUrl = MediaURLHelper.convertMediaUrl(repeatBoard.getMediaUrlGoogle());
                        mSongTitle = repeatBoard.getTitle();
                        isRepeat = true;
                        mState = State.Stopped;

                        playMedia();

                        prevNextIntent.putExtra("prev_next", "action_next");
                        prevNextIntent.putExtra("repeatBoard", repeatBoard);
                        sendBroadcast(prevNextIntent);
                    } else {
                        Constants.showErrorPopup("Network Error.");
                    }
                }

                @Override
                public void getFailureResponse(String message) {
                    
                    Constants.showErrorPopup(message);
                }
            });
        }


    }

    /**
     * Steps the shared OnAirPage position down, wrapping PAGE_CHANNEL00 to PAGE_CHANNEL03. It
     * calls no player directly; it only records the channel and turns the pager if one exists.
     */
    public void channelPrevPlay(){
        // prev channel
        OnAirPage.isPageable = true;
        OnAirPage.requestFromMiniPlayer = true;
        OnAirPage.mPreviousPosition =  OnAirPage.mCurrentPosition;

        if (OnAirPage.mCurrentPosition == OnAirPage.PAGE_CHANNEL00){
            OnAirPage.mCurrentPosition = OnAirPage.PAGE_CHANNEL03;
        }else {
            OnAirPage.mCurrentPosition--;
        }

        RadioActivity.lastOnAirChannel = OnAirPage.mCurrentPosition;

        if( OnAirPage.loopViewPager != null){
            OnAirPage.loopViewPager.setCurrentItem(OnAirPage.mCurrentPosition);
        }
    }

    /**
     * Mirror of channelPrevPlay: steps up, wrapping PAGE_CHANNEL03 back to PAGE_CHANNEL00.
     */
    public void channelNextPlay(){
        // next channel
        OnAirPage.isPageable = true;
        OnAirPage.requestFromMiniPlayer = true;
        OnAirPage.mPreviousPosition =  OnAirPage.mCurrentPosition;

        if (OnAirPage.mCurrentPosition == OnAirPage.PAGE_CHANNEL03){
            OnAirPage.mCurrentPosition = OnAirPage.PAGE_CHANNEL00;
        }else {
            OnAirPage.mCurrentPosition++;
        }

        RadioActivity.lastOnAirChannel = OnAirPage.mCurrentPosition;

        if( OnAirPage.loopViewPager != null){
            OnAirPage.loopViewPager.setCurrentItem(OnAirPage.mCurrentPosition);
        }
    }

    // broadcast receiver
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Trace from the initial false: a state-0 broadcast matches neither branch, so
        // headsetSwitch stays 1. State 1 then sets it to 1, and a later state 0 sets it to 0 and
        // stops playback.
        private boolean headsetConnected = false;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            
            // Once the value is 0, any broadcast that arrives before a reconnect calls
            // headsetDisconnected again.
            switch (headsetSwitch) {
                case 0:
                    headsetDisconnected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards each "broadcast_seekbar" intent to updateSeekPosition.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSeekPosition(intent);
        }
    };

    /**
     * The field is set when declared and never reassigned, so this returns that instance.
     */
    public LiveMediaPlayer getLiveMediaPlayer() {
        if (liveMediaPlayer != null) {
            return liveMediaPlayer;
        }
        return null;
    }
}
