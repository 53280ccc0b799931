package lia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import lia.manager.ActivityManager;

/**
 * 앱 제어에 필요한 유틸 클래스 모음
 *
 *
 */
public final class AppUtils {

    /**
     * A null context, or a null vibrator service, throws NullPointerException here; nothing
     * catches it.
     */
    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Overloads without a context take one from ActivityManager. They then behave exactly as the
     * context version does when that context is null.
     */
    public static void vibrate(int milliseconds) {
        vibrate(ActivityManager.getApplicationContext(), milliseconds);
    }

    /**
     * SDCard 사용이 가능한지를 체크한다.
     */
    public static boolean isSDCardEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SDCard 경로
     */
    public static String getSDCardPath() {
        File file = Environment.getExternalStorageDirectory();
        if (file == null) {
            return null;
        }
        // The trailing slash lets callers append a file name directly, so "/storage/x" becomes
        // "/storage/x/".
        return file.getAbsolutePath() + "/";
    }

    /**
     * Device 이름
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * Device ID
     */
    public static String getDeviceId() {
        return getDeviceId(ActivityManager.getActivity());
    }

    /**
     * Device ID
     */
    public static String getDeviceId(Context context) {
        // Unlike getPhoneNumber, failures here are not caught, so a null context throws.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 현재 디바이스에 패키지명과 일치하는 앱이 깔려있는지 체크
     *
     * @param packageName
     *            체크할 패키지명
     * @return 설치가 되면 true/ 아니면 false
     */
    public static boolean isInstalledPackage(String packageName) {
        return isInstalledPackage(ActivityManager.getActivity(), packageName);
    }

    /**
     * 현재 디바이스에 패키지명과 일치하는 앱이 깔려있는지 체크
     *
     * @param context
     *            {@link Context}
     * @param packageName
     *            체크할 패키지명
     * @return 설치가 되면 true/ 아니면 false
     */
    public static boolean isInstalledPackage(Context context, String packageName) {
        // A null context or package name gives false instead of throwing. The scan compares exact
        // package names across all installed applications.
        if (context == null || packageName == null)
            return false;
        List<ApplicationInfo> applicationList = getApplicationList(context);
        if (applicationList == null) {
            return false;
        }
        for (ApplicationInfo applicationInfo : applicationList) {
            if (packageName.equals(applicationInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 설치된 패키지 정보를 갖고 있는 {@link List} 객체 리턴
     */
    public static List<PackageInfo> getPackageList() {
        return getPackageList(ActivityManager.getActivity());
    }

    /**
     * 설치된 패키지 정보를 갖고 있는 {@link List} 객체 리턴
     *
     * @param context
     *            {@link Context}
     */
    public static List<PackageInfo> getPackageList(Context context) {
        // Unlike getApplicationList, there is no null check here, so a null context throws
        // NullPointerException.
        PackageManager pm = context.getPackageManager();
        return pm.getInstalledPackages(0);
    }

    /**
     * 설치된 어플리케이션 정보를 갖고 있는 {@link List} 객체 리턴
     */
    public static List<ApplicationInfo> getApplicationList() {
        return getApplicationList(ActivityManager.getActivity());
    }

    /**
     * 설치된 어플리케이션 정보를 갖고 있는 {@link List} 객체 리턴
     *
     * @param context
     *            {@link Context}
     */
    public static List<ApplicationInfo> getApplicationList(Context context) {
        if (context == null)
            return null;
        PackageManager pm = context.getPackageManager();
        return pm.getInstalledApplications(0);
    }

    /**
     * 파일 경로를 리턴
     *
     * @return 파일 경로
     */
    public static String getFilesPath() {
        return getFilesPath(ActivityManager.getActivity());
    }

    /**
     * 파일 경로를 리턴
     *
     * @param context
     * @return 파일 경로
     */
    public static String getFilesPath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 디바이스의 전화번호 리턴
     *
     * @return 디바이스의 전화번호
     */
    public static String getPhoneNumber() {
        return getPhoneNumber(ActivityManager.getActivity());
    }

    /**
     * 디바이스의 전화번호 리턴
     *
     * @param context
     *            {@link Context}
     * @return 디바이스의 전화번호
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        // Any failure, including a null context or a denied permission, is logged and yields null.
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 앱 서명의 HashKey 값을 구한다.
     *
     * @return HashKey
     */
    public static String getHashKey() {
        return getHashKey(ActivityManager.getActivity());
    }

    /**
     * 앱 서명의 HashKey 값을 구한다.
     *
     * @param context
     * @return HashKey
     */
    public static String getHashKey(Context context) {
        String hashKey = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the last signature's digest survives the loop. With several signatures, the
            // result is the hash of the last one.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" names SHA-1 in the standard providers. Base64.DEFAULT ends the string with
                // a newline, which callers comparing hashes must trim.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                hashKey = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashKey;
    }

    /**
     * 네트워크 사업자 명을 가져온다.
     *
     * @return 네트워크 사업자 명
     */
    public static String getOperatorName() {
        return getOperatorName(ActivityManager.getActivity());
    }

    /**
     * 네트워크 사업자 명을 가져온다.
     *
     * @param context
     * @return 네트워크 사업자 명
     */
    public static String getOperatorName(Context context) {
        String operatorName = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = manager.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorName;
    }

    /**
     * 현재 설치된 App의 버젼 코드를 가져온다.
     *
     * @return 버젼 코드
     */
    public static int getAppVersion() {
        return getAppVersion(ActivityManager.getActivity());
    }

    /**
     * 현재 설치된 App의 버젼 코드를 가져온다.
     *
     * @param context
     *            현재 Activity
     * @return 버젼 코드
     */
    public static int getAppVersion(Context context) {
        // Any exception, including one from a null context, is logged and gives -1.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 현재 설치된 App의 버젼 이름을 가져온다.
     *
     * @return 버젼 이름
     */
    public static String getAppVersionName() {
        return getAppVersionName(ActivityManager.getActivity());
    }

    /**
     * 현재 설치된 App의 버젼 이름을 가져온다.
     *
     * @param context
     *            현재 Activity
     * @return 버젼 이름
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 두 버전을 비교한다.
     *
     * @param localVersion
     * 			단말에 설치된 앱의 버전
     * @param serverVersion
     * 			서버에 설정된 앱의 버전
     * @return 1이면 업데이트 필요, 0이면 필요없음, -1 이면 에러
     */
    public static int checkUpdatableVersion(String localVersion, String serverVersion) {
        // Returns 1 only when the server version is newer. An equal or newer local version gives
        // 0, and -1 marks unparsable input.
        String localVersions[] = null;
        String serverVersions[] = null;
        // A null version throws NullPointerException from split, which is caught here and returned
        // as -1.
        try {
            localVersions = localVersion.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        try {
            serverVersions = serverVersion.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        localVersions = localVersions == null ? new String[] {} : localVersions;
        serverVersions = serverVersions == null ? new String[] {} : serverVersions;
        // Shorter versions are padded with zeros, so "1.2" and "1.2.0" compare equal.
        int max = Math.max(localVersions.length, serverVersions.length);
        for (int i = 0; i < max; i++) {
            int local, server;
            // Parts compare as numbers, so "1.10" is newer than "1.9". An empty or non-numeric
            // part returns -1, but only if it is reached before a differing part decides: local
            // "2.x" against server "1.0" returns 0.
            try {
                local = localVersions.length > i ? Integer.parseInt(localVersions[i]) : 0;
                server = serverVersions.length > i ? Integer.parseInt(serverVersions[i]) : 0;
            } catch (Exception e) {
                return -1;
            }
            // The first differing part decides the result, and later parts are never read.
            if (server > local) {
                return 1;
            } else if (server < local) {
                return 0;
            }
        }
        return 0;
    }

    private AppUtils() {
    }
}
