package lia.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 실행 중인 {@link Activity}를 관리하는 클래스.<br>
 * {@link lia.activity.BaseActivity}가 생성, 재개, 종료될 때 등록/해제한다.
 */
public final class ActivityManager {
	/**
	 * 등록된 Activity 목록. 마지막 요소가 가장 최근에 활성화된 Activity
	 */
	private static final List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	/**
	 * 현재 활성화된 Activity
	 */
	private static WeakReference<Activity> current = null;

	/**
	 * 첫 Activity로부터 얻은 Application Context
	 */
	private static Context applicationContext = null;

	/**
	 * 메인 스레드 Handler
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private ActivityManager() {
	}

	/**
	 * Activity를 등록하고 현재 Activity로 지정한다.
	 * @param activity 등록할 Activity
	 */
	public static void add(Activity activity) {
		if (activity == null) return;

		applicationContext = activity.getApplicationContext();
		setActivity(activity);
	}

	/**
	 * 현재 Activity를 지정한다. 등록되지 않았으면 등록한다.
	 * @param activity 현재 Activity
	 */
	public static void setActivity(Activity activity) {
		if (activity == null) return;

		int index = indexOf(activity);
		if (index != -1) activityList.remove(index);
		activityList.add(new WeakReference<Activity>(activity));

		current = new WeakReference<Activity>(activity);
	}

	/**
	 * Activity를 해제한다. 현재 Activity였다면 이전의 살아있는 Activity가 현재 Activity가 된다.
	 * @param activity 해제할 Activity
	 */
	public static void remove(Activity activity) {
		if (activity == null) return;

		int index = indexOf(activity);
		if (index != -1) activityList.remove(index);

		if (current != null && current.get() != activity) return;

		current = null;
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity a = activityList.get(i).get();
			if (a != null && !a.isFinishing()) {
				current = new WeakReference<Activity>(a);
				return;
			}
		}
	}

	private static int indexOf(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity a = activityList.get(i).get();
			if (a == null) {
				activityList.remove(i);
			} else if (a == activity) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return 현재 활성화된 Activity. 없으면 null
	 */
	public static Activity getActivity() {
		return current != null ? current.get() : null;
	}

	/**
	 * @return Application Context. Activity가 모두 종료된 후에도 유효하다.
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * @return 메인 스레드 Handler
	 */
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * @param context 검사할 Context
	 * @return 사용 가능 여부(null이 아니고 종료 중이 아닌 경우)
	 */
	public static boolean IsContextAvailable(Context context) {
		if (context == null) return false;
		if (context instanceof Activity) return !((Activity) context).isFinishing();
		return true;
	}

	/**
	 * 현재 Activity에서 Activity를 실행한다. 현재 Activity가 없으면 Application Context에서 새 태스크로 실행한다.
	 * @param intent 실행할 Intent
	 * @return 실행 성공 여부
	 */
	public static boolean startActivity(Intent intent) {
		try {
			Activity activity = getActivity();
			if (activity != null) {
				activity.startActivity(intent);
				return true;
			}
			if (applicationContext != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				applicationContext.startActivity(intent);
				return true;
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 현재 Activity에서 결과를 받을 Activity를 실행한다.
	 * @param intent 실행할 Intent
	 * @param requestCode 요청 코드
	 * @return 실행 성공 여부
	 */
	public static boolean startActivity(Intent intent, int requestCode) {
		Activity activity = getActivity();
		if (activity == null) return false;

		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * url을 ACTION_VIEW로 연다.
	 * @param url 열 주소
	 * @return 실행 성공 여부
	 */
	public static boolean startView(String url) {
		return startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 현재 Activity를 종료한다.
	 */
	public static void finish() {
		finish(getActivity());
	}

	/**
	 * Activity를 종료하고 해제한다.
	 * @param activity 종료할 Activity
	 */
	public static void finish(Activity activity) {
		if (activity == null) return;

		activity.finish();
		remove(activity);
	}

	/**
	 * 현재 Activity의 상태바를 숨긴다.
	 */
	public static void hideStatusBar() {
		Activity activity = getActivity();
		if (activity == null) return;

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 현재 Activity의 상태바를 보인다.
	 */
	public static void showStatusBar() {
		Activity activity = getActivity();
		if (activity == null) return;

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
