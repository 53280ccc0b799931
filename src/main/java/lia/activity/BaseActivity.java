package lia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import lia.manager.ActivityManager;
import lia.sp.SPManager;

/**
 * 모든 Activity의 기본 클래스.<br>
 * 생성, 재개, 종료될 때 {@link ActivityManager}에 등록/해제한다.
 */
public class BaseActivity extends Activity {
	/**
	 * 이 Activity의 메인 스레드 Handler
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.add(this);
		SPManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityManager.setActivity(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		ActivityManager.remove(this);
		super.onDestroy();
	}

	/**
	 * @return 이 Activity의 메인 스레드 Handler
	 */
	public Handler getHandler() {
		return handler;
	}
}
