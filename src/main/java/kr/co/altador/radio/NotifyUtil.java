/*
 * Builds one custom-layout media notification for a playback service and rewrites it as playback
 * state changes. The constructor creates the channel and the RemoteViews, wires its buttons to
 * PendingIntents that send ACTION_* intents back to PlayService, and posts the first notification.
 * Later calls change that same remoteViews and builder in place, then re-post through
 * startForeground under NOTIFICATION_ID. The isRepeat flag is set by the two update methods. It
 * decides whether play and pause calls also fetch cover art, and which prev/next actions the side
 * buttons send. The shared playIntent is re-aimed by setting its action just before each
 * PendingIntent is made from it, so the order of setAction and getService matters.
 */
package kr.co.altador.radio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import kr.co.altador.R;
import kr.co.altador.radio.Constants.ACTION;
import kr.co.altador.radio.Constants.NOTIFICATION;
import kr.co.altador.radio.service.PlayService;

import lia.util.StringUtils;

public class NotifyUtil {

    /**
     * A single layout instance shared by every method. Text, images and click targets set by one
     * call stay until a later call overwrites them.
     */
    private RemoteViews remoteViews;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Reused for several PendingIntents by changing its action before each getService call, so
     * after any method returns its action is whichever one was set last.
     */
    private Intent playIntent;
    private PendingIntent playPendingIntent;
    private Transformation transformation;
    /**
     * The last non-blank cover URL passed to a play, pause or repeat update.
     */
    private String imageUrl;
    /**
     * Starts false and is set only by repeatUpdateNotification and onAirUpdateNotification. While
     * it is false, playNotify and pauseNotify skip loading the cover image.
     */
    private boolean isRepeat = false;

    /**
     * Must run before any other method, since they all use the remoteViews and builder created
     * here.
     */
    public NotifyUtil(Service service) {
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Picasso transformation that crops cover art to an oval with a transparent 1dp border,
        // used by every image load below.
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.TRANSPARENT)
                .borderWidthDp(1)
                .cornerRadiusDp(30)
                .oval(true)
                .build();

        playIntent = new Intent(service, PlayService.class);
        playIntent.setAction(ACTION.ACTION_PLAY);
        // Request codes keep each service PendingIntent in its own slot: 0 for the centre button,
        // 1 for stop, 2 for prev and 3 for next. onAirUpdateNotification adds 4 and 5.
        playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openIntent = new Intent(service, RadioActivity.class);
        // Tapping the cover image opens RadioActivity, and SINGLE_TOP avoids a second copy when it
        // is already on top.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent openPendingIntent = PendingIntent.getActivity(service, 4, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(service, PlayService.class);
        stopIntent.setAction(ACTION.ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntent.getService(service, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Because playIntent is reused here, its action is ACTION_CHNEXT after these lines until
        // playNotify or pauseNotify sets it again. The side buttons start out in channel-switch
        // mode.
        playIntent.setAction(ACTION.ACTION_CHPREV);
        PendingIntent prevPendingIntent = PendingIntent.getService(service, 2, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        playIntent.setAction(ACTION.ACTION_CHNEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(service, 3, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews = new RemoteViews(service.getPackageName(), R.layout.status_bar);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_image, openPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, prevPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, stopPendingIntent);

        String channelId = "btn_tv_player";
        String channelName = StringUtils.getStringFromResId(R.string.app_name);
        String channelDescription = StringUtils.getStringFromResId(R.string.app_name);
        // Low importance with vibration off keeps the frequent re-posts silent.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(false);
        channel.setVibrationPattern(null);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
        // setOngoing keeps the notification from being swiped away. setContent makes remoteViews
        // the whole collapsed view.
        builder = new NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(StringUtils.getStringFromResId(R.string.app_name))
                .setAutoCancel(true)
                .setOngoing(true)
                .setDefaults(NotificationCompat.FLAG_NO_CLEAR)
                .setContent(remoteViews);

        // imageUrl has not been assigned yet and isRepeat is still false here, so the Picasso load
        // below is never reached from the constructor.
        if (StringUtils.isNullOrWhitespace(imageUrl)) {
            remoteViews.setImageViewResource(R.id.status_bar_image, R.drawable.noti_icon);
        } else {
            if (isRepeat) {
                Picasso.get().load(imageUrl).resize(150, 150).centerCrop().transform(transformation).into(remoteViews, R.id.status_bar_image, NOTIFICATION.NOTIFICATION_ID, builder.build());
            }
        }
        // Posted with notify. The service only becomes foreground once a play, pause or update
        // method calls startForeground.
        notificationManager.notify(NOTIFICATION.NOTIFICATION_ID, builder.build());
    }

    /**
     * Shows the btn_radioplay icon and points the centre button at ACTION_PLAY, then re-posts in
     * the foreground. A blank URL resets the image to the app icon, and a non-blank one is fetched
     * only in repeat mode.
     */
    public void playNotify(Service service, String imageUrl) {
        remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.btn_radioplay);

        if (StringUtils.isNullOrWhitespace(imageUrl)) {
            remoteViews.setImageViewResource(R.id.status_bar_image, R.drawable.noti_icon);
        } else  {
            this.imageUrl = imageUrl;
            if (isRepeat) {
                // Picasso fetches and crops the image asynchronously, then sets it into
                // remoteViews and re-posts notification NOTIFICATION_ID itself.
                Picasso.get().load(imageUrl).resize(150, 150).centerCrop().transform(transformation).into(remoteViews, R.id.status_bar_image, NOTIFICATION.NOTIFICATION_ID, builder.build());
            }
        }
        // The action must be set before getService, because the PendingIntent is built from
        // playIntent as it is at that moment.
        playIntent.setAction(ACTION.ACTION_PLAY);
        playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Android 13 and above get the media-playback foreground type passed explicitly, while
        // lower versions use the two-argument overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build());
        } else {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }
    }

    //정지
    public void pauseNotify(Service service, String imageUrl) {
        // Same steps as playNotify, but it shows btn_radiopause and makes the centre button send
        // ACTION_PAUSE, so the icon and its action change together.
        remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.btn_radiopause);

        if (StringUtils.isNullOrWhitespace(imageUrl)) {
            remoteViews.setImageViewResource(R.id.status_bar_image, R.drawable.noti_icon);
        } else {
            this.imageUrl = imageUrl;
            if (isRepeat) {
                Picasso.get().load(imageUrl).resize(150, 150).centerCrop().transform(transformation).into(remoteViews, R.id.status_bar_image, NOTIFICATION.NOTIFICATION_ID, builder.build());
            }
        }
        playIntent.setAction(ACTION.ACTION_PAUSE);
        playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build());
        } else {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }
    }

    /**
     * Removes the notification by id only. Foreground state and remoteViews are untouched, so a
     * later play or pause call shows the same content again.
     */
    public void cancelNotification(Service service) {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION.NOTIFICATION_ID);
        }
    }

    //반복재생 알림창 업데이트
    public void repeatUpdateNotification(Service service, String title, String subTitle, String imageUrl, boolean isRepeat) {
        // Unlike play and pause, this loads the cover whatever isRepeat is, as long as the URL is
        // non-blank. A blank URL leaves the current image in place.
        remoteViews.setTextViewText(R.id.status_bar_title, title);
        remoteViews.setTextViewText(R.id.status_bar_sub_title, subTitle);

        if (!StringUtils.isNullOrWhitespace(imageUrl)) {
            this.imageUrl = imageUrl;
            Picasso.get().load(imageUrl).resize(150, 150).centerCrop().transform(transformation).into(remoteViews, R.id.status_bar_image, NOTIFICATION.NOTIFICATION_ID, builder.build());
        }

        // Stored before the branch so later play and pause calls know whether to load the cover.
        // When false, nothing is re-posted here apart from any Picasso load, and the new text
        // appears on the next post.
        this.isRepeat = isRepeat;
        if (isRepeat) {

            remoteViews.setImageViewResource(R.id.status_bar_prev, R.drawable.btn_prev);
            remoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.btn_next);

            // In repeat mode the side buttons send ACTION_PREV and ACTION_NEXT under request codes
            // 2 and 3, taking the same slots the constructor used for channel switching.
            playIntent.setAction(ACTION.ACTION_PREV);
            PendingIntent prevPendingIntent = PendingIntent.getService(service, 2, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            playIntent.setAction(ACTION.ACTION_NEXT);
            PendingIntent nextPendingIntent = PendingIntent.getService(service, 3, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, prevPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);

            playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // setTicker stays on the builder, so every later build keeps this ticker until it
                // is set again.
                service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.setTicker(title).build());
            } else {
                service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.setTicker(title).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
        }
    }

    //실시간 알림창 타이틀 업데이트
    public void onAirUpdateTitleNotification(Service service, String title, String subTitle) {
        // Only the text changes and the image resets to the app icon. Click targets and isRepeat
        // are left as they are before the foreground re-post.
        remoteViews.setTextViewText(R.id.status_bar_title, title);
        remoteViews.setTextViewText(R.id.status_bar_sub_title, subTitle);
        remoteViews.setImageViewResource(R.id.status_bar_image, R.drawable.noti_icon);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build());
        } else {
            service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }
    }

    //실시간 알림창 업데이트
    public void onAirUpdateNotification(Service service, String title, String subTitle, String imageUrl, boolean isRepeat) {
        // Live mode shows the app icon instead of cover art, even if a cover was loaded earlier.
        remoteViews.setTextViewText(R.id.status_bar_title, title);
        remoteViews.setTextViewText(R.id.status_bar_sub_title, subTitle);
        remoteViews.setImageViewResource(R.id.status_bar_image, R.drawable.noti_icon);

        // When isRepeat is true, this method only stores the flag and changes the text and image
        // without re-posting them.
        this.isRepeat = isRepeat;
        if (!isRepeat) {

            remoteViews.setImageViewResource(R.id.status_bar_prev, R.drawable.btn_chprev);
            remoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.btn_chnext);

            // Fresh intents are used here instead of playIntent, so its action is left unchanged.
            // Request codes 4 and 5 keep these PendingIntents apart from the ones under codes 2
            // and 3.
            Intent prevIntent = new Intent(service, PlayService.class);
            prevIntent.setAction(ACTION.ACTION_CHPREV);
            PendingIntent prevPendingIntent = PendingIntent.getService(service, 4, prevIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nextIntent = new Intent(service, PlayService.class);
            nextIntent.setAction(ACTION.ACTION_CHNEXT);
            PendingIntent nextPendingIntent = PendingIntent.getService(service, 5, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, prevPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);

            playPendingIntent = PendingIntent.getService(service, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.setTicker(title).build());
            } else {
                service.startForeground(NOTIFICATION.NOTIFICATION_ID, builder.setTicker(title).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
        }
    }

}
