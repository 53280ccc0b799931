package kr.co.altador.radio.network;

public class MediaURLHelper {

    /**
     * 다시듣기 주소를 MediaPlayer 가 재생할 수 있는 주소로 바꾼다 (rtsp → HLS)
     */
    public static String convertMediaUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("rtsp")) {
            return "https" + url.substring(4) + "/playlist.m3u8";
        }
        return url;
    }
}
