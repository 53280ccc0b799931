/*
 * Holds the radio player's shared constants and static helpers: notification, channel and action
 * keys, stream addresses, per-channel image URL slots, time-of-day extraction, package queries, an
 * error popup, an image downloader with a file cache, layout scaling and channel-code remapping.
 * The static image arrays and dirPath act as process-wide mutable state that is created lazily on
 * first use. showErrorPopup depends on RadioActivity's shared PopupDefault and on the current
 * activity reported by ActivityManager.
 */
package kr.co.altador.radio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import kr.co.altador.radio.popup.PopupDefault;

import lia.http.HttpResponseData;
import lia.http.HttpUtils;
import lia.manager.ActivityManager;
import lia.util.AppUtils;
import lia.util.DimenUtils;
import lia.util.FileUtils;
import lia.util.LayoutUtils;
import lia.util.LogUtils;
import lia.util.StreamUtils;
import lia.util.StringUtils;

public class Constants {

    public interface NOTIFICATION {
        int NOTIFICATION_ID = 11;
    }

    public interface CHANNEL {
        String START_CHANNEL = "start_channel";
        /**
         * Zero-based channel indices, in the same range as the four-slot image URL arrays below.
         */
        int CHANNEL01 = 0;
        int CHANNEL02 = 1;
        int CHANNEL03 = 2;
        int CHANNEL04 = 3;
    }

    public interface ACTION {
        String ACTION_FIRST = "action_first";
        String ACTION_PLAY = "action_play";
        String ACTION_STOP = "action_stop";
        String ACTION_LAST = "action_last";
        String ACTION_PREV = "action_prev";
        String ACTION_NEXT = "action_next";
        String ACTION_CHPREV = "action_chprev";
        String ACTION_CHNEXT = "action_chnext";
        String ACTION_PAUSE = "action_pause";
        String ACTION_OPEN = "action_open";
    }

    public static final String BROADCAST_CHANNEL01 = "https://stream.broadcaster.example/ch4st/live.stream/playlist.m3u8";
    public static final String BROADCAST_CHANNEL02 = "https://stream.broadcaster.example/ch1st/live.stream/playlist.m3u8";
    public static final String BROADCAST_CHANNEL03 = "https://stream.broadcaster.example/ch3st/live.stream/playlist.m3u8";
    public static final String BROADCAST_CHANNEL04 = "https://stream.broadcaster.example/ch2st/live.stream/playlist.m3u8";

    public static final String REGISTRATION_COMPLETE = "registration_complete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String APP_VERSION = "app_version";
    public static final String BROADCAST_PREV_NEXT = "prev_next";
    public static final String BROADCAST_SEEKBAR = "broadcast_seekbar";
    public static final String BROADCAST_REPEAT_SEEKBAR = "repeat_seekbar";
    public static final String BROADCAST_BUFFER = "buffer";
    public static final String BROADCAST_BUFFER_STATE = "buffer_state";
    public static final String FIRST_INDEX = "first_index";
    public static final String SAVE_FOLDER = "/btnradio";

    public static final int ANIMATION_DURATION = 300;
    public static final int SERVICE_TYPE_CODE = 2;

    /**
     * Both arrays stay null until the matching setter first runs, and their getters return null
     * until then.
     */
    public static String[] bgImageChList = null;
    public static String[] bgBannerImageChList = null;

    public static String bgImageCh01;
    public static String bgImageCh02;
    public static String bgImageCh03;
    public static String bgImageCh04;

    /**
     * 카카오톡 체크를 위해 사용
     */
    public static final String KAKAOTALK_URI = "com.kakao.talk";

    /**
     * 전달된 milliseconds로부터 시간(시) 구해주는 함수.
     */
    public static int getStartHoursFromMillis(long millis) {
        // Uses the device's default time zone, so the same millis can yield different hours on
        // differently configured devices; the result lies in the range 0 to 23.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 전달된 milliseconds로부터 시간(분) 구해주는 함수.
     */
    public static int getMinuteFromMillis(long millis) {
        // Also uses the default time zone; the result lies in the range 0 to 59.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }


    public static String getBgImageChUrl(int chcode) {
        if (bgImageChList == null) {
            return null;
        }
        // chcode must be in the range 0 to 3; any other index throws
        // ArrayIndexOutOfBoundsException once the array exists.
        return bgImageChList[chcode];
    }

    public static void setBgImageChUrl(int chcode, String url) {
        if (bgImageChList == null) {
            // Allocated with four slots on the first write; slots not yet set read back as null.
            bgImageChList = new String[4];
        }
        bgImageChList[chcode] = url;
    }


    public static String getBannerImageChUrl(int chcode) {
        if (bgBannerImageChList == null) {
            return null;
        }
        return bgBannerImageChList[chcode];
    }

    public static void setBannerImageChUrl(int chcode, String url) {
        if (bgBannerImageChList == null) {
            // Same lazy four-slot allocation as the background list, kept separately for banner
            // URLs.
            bgBannerImageChList = new String[4];
        }
        bgBannerImageChList[chcode] = url;
    }

    public static String getVersionName(Context context) {
        // Returns the package's versionName, or null when the package manager cannot find this
        // package.
        String version = "";
        LogUtils.log("here in getVersionName");
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log("err NameNotFoundException -> " + e.toString());
            version = null;
        }
        return version;
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        // Scans every installed package rather than looking one up by name, skipping entries with
        // no package name, and returns true on the first exact match.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo == null || packageInfo.packageName == null) {
                continue;
            }

            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static void showErrorPopup(String textMessage) {
        // Reconfigures the single shared PopupDefault, so its title, body and both button handlers
        // replace whatever an earlier caller set.
        RadioActivity.getPopupDefault().setTitleText("확인");
        RadioActivity.getPopupDefault().setBodyText(textMessage);
        // The cancel button gets a null label, and tapping it only dismisses the popup.
        RadioActivity.getPopupDefault().setButtonCancelText( null, new PopupDefault.OnPopupCancelSelectedListener() {
            @Override
            public void onCancelSelected() {
                RadioActivity.getPopupDefault().dismiss();
            }
        });
        RadioActivity.getPopupDefault().setButtonConfirmText("확인", new PopupDefault.OnPopupConfirmSelectedListener() {
            @Override
            public void onConfirmSelected() {
                RadioActivity.getPopupDefault().dismiss();

                Activity activity = ActivityManager.getActivity();
                // The cast is inside the try, so if the current activity is not a RadioActivity,
                // the ClassCastException is caught and printed and the stop-button reset is
                // skipped.
                try {
                    if (activity != null) {
                        RadioActivity radioActivity = (RadioActivity) activity;
                        if (radioActivity.getPlayService() != null) {
                            radioActivity.getPlayService().resetButtonStopBroadcast();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RadioActivity.getPopupDefault().show();
    }

    /**
     * Resolved once from AppUtils.getFilesPath and reused by every later save.
     */
    public static String dirPath = null;
    /**
     * Downloads an image into the app files directory and returns its path, or returns null on a
     * blank URL, an unsuccessful response or a failed write. With isCache set, an existing file of
     * the same name is returned without a request.
     */
    public static String saveBitmapToFileCache(String imageUrl, boolean isCache) {
        if (StringUtils.isBlank(imageUrl)) {
            return null;
        }

        // Upgrades plain http addresses to https before any further matching, so the prefix test
        // below also catches links given as http.
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            imageUrl = "https://" + imageUrl.substring("http://".length());
        }

        if (imageUrl.startsWith("https://m.broadcaster.example/image/pid/")) {
            // Image links under that prefix are rewritten to the image API, with the remaining
            // path passed as its path parameter.
            imageUrl = "https://broadcaster.example:8087/RadioAPI/api/file/getImage?path=" + imageUrl.substring("https://m.broadcaster.example/image/pid/".length());
        }

        String fileName = imageUrl;
        // The cache key is only the text after the last '/': for example, "a/b/c.png" becomes
        // "c.png", so different URLs that end alike share one file.
        int idx = fileName.lastIndexOf('/');
        if (idx >= 0) {
            fileName = fileName.substring(idx + 1);
        }

        if (dirPath == null) {
            dirPath = AppUtils.getFilesPath();
        }

        String filePath = dirPath + "/" + fileName;
        // When isCache is false, the image is always fetched again and the file is rewritten.
        if (isCache && FileUtils.existFile(filePath)) {
            return filePath;
        }

        HttpResponseData data = HttpUtils.requestSync("GET", imageUrl);
        if (!data.isSuccessful()) {
            // Closes the content stream and shuts the response down on failure too, so a failed
            // request leaves nothing open.
            StreamUtils.closeInputStream(data.getContent());
            data.shutdown();
            return null;
        }

        InputStream is = data.getContent();
        boolean isWriteOk = FileUtils.writeFile(filePath, is);

        StreamUtils.closeInputStream(is);
        data.shutdown();

        // Resources are released before this check, so both outcomes clean up the same way.
        if (!isWriteOk) {
            return null;
        }

        return filePath;
    }

    /**
     * 가로 1080 기준
     */
    public static int getRatioPx(int px) {
        // Scales a length measured on a 1080-wide design to the actual screen width. For example,
        // if convertDIPtoPX gives 300 for 100 and 3240 for 1080, a 1440-wide display yields
        // 300*1440/3240, which truncates to 133.
        return ((int)(DimenUtils.convertDIPtoPX(px) * LayoutUtils.getDisplayWidth() / DimenUtils.convertDIPtoPX(1080.0F)));
    }

    /**
     * Swaps the start types 1 and 2 and the start types 3 and 4, so 3 maps to 4 and 2 maps to 1.
     * Any other value, such as 0 or 5, is returned unchanged.
     */
    public static int convertChannelCode(int startType) {
        int channelCode = 1;

        switch (startType) {
        case 1:
            channelCode = 2;
            break;

        case 2:
            channelCode = 1;
            break;

        case 3:
            channelCode = 4;
            break;

        case 4:
            channelCode = 3;
            break;

        default:
            channelCode = startType;
            break;
        }

        return channelCode;
    }

}
