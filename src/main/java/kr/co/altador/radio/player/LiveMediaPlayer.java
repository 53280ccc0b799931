/*
 * Wraps a single ExoPlayer for a live stream and keeps it reconnecting after it drops. prepare
 * must come first: it lazily builds the player on the application context, attaches the listener
 * and loads the URL, while start and stop only toggle play-when-ready and do nothing before that.
 * When the player falls back to idle, the listener starts one background task that keeps asking
 * the player's own looper to prepare and play again until the recorded state reaches buffering or
 * ready.
 */
package kr.co.altador.radio.player;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import lia.manager.ActivityManager;

public class LiveMediaPlayer {
    private static final String TAG = "LiveMediaPlayer";
    private ExoPlayer player;
    private static final int MIN_BUFFER_MS = 8000;
    private static final int MIN_REBUFFER_MS = 8000;

    public LiveMediaPlayer() {

    }

    public void start() throws IllegalStateException {
        Log.d(TAG, "start()");
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop()");
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void prepare(String url) {
        Log.d(TAG, "prepare()");

        // The listener is attached only when the player is built, so later calls reuse it and just
        // pause and swap the media item; playback stays paused until start is called.
        if (player == null) {
            player = new ExoPlayer.Builder(ActivityManager.getApplicationContext())
                    .build();
            player.addListener(new ListenerImpl(player));
            player.setMediaItem(MediaItem.fromUri(url));
        } else {
            player.setPlayWhenReady(false);
            player.setMediaItem(MediaItem.fromUri(url));
        }
        player.prepare();
        Log.d(TAG, "onPrepared()");
    }

    public void release() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
        }
    }

    /**
     * Reports the play-when-ready flag rather than actual output, so it stays true while the
     * stream buffers or reconnects.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    private class ListenerImpl implements Player.Listener {
        private final ExoPlayer player;
        private AsyncTask currentReconnectTask;
        /**
         * Written by the player callback on its looper and read by the reconnect task's background
         * thread, hence volatile.
         */
        private volatile int playbackState;

        public ListenerImpl(ExoPlayer player) {
            this.player = player;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            Log.d(TAG, "onStateChanged(): " + state);
            playbackState = state;
            if (state == Player.STATE_IDLE) {
                Log.d(TAG, "COMPLETELY DISCONNECTED!");

                // only one reconnect task at a time
                if (currentReconnectTask != null) {
                    switch (currentReconnectTask.getStatus()) {
                        case FINISHED:
                            break;
                        default:
                            return;
                    }
                }

                currentReconnectTask = new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        do {
                            Log.d(TAG, "RECONNECTING...");
                            // Player methods must run on the player's application looper, so the
                            // retry is posted there instead of called from this background thread.
                            new Handler(player.getApplicationLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    player.prepare();
                                    player.setPlayWhenReady(true);
                                }
                            });
                            int state = playbackState;

                            // Waits one 5-second period unless the state already shows buffering;
                            // an interrupt restarts the sleep instead of ending the wait.
                            while( state != Player.STATE_BUFFERING ) {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                break;
                            }

                            state = playbackState;
                            // A state other than buffering or ready after the wait counts as a
                            // failed attempt, so the outer loop posts another prepare, with no
                            // retry limit.
                            if( state != Player.STATE_BUFFERING && state != Player.STATE_READY) {
                                continue;
                            }

                            Log.d(TAG, "RECONNECTED!");
                            break;
                        } while (true);
                        return null;
                    }
                };
                currentReconnectTask.execute();
            }
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            Log.d(TAG, "onError()");
        }

        @Override
        public void onVideoSizeChanged(VideoSize size) {
            Log.d(TAG, "onVideoSizeChanged()");
        }
    }

}
