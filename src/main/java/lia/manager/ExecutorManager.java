package lia.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 스레드 풀로 작업을 실행하는 클래스.<br>
 * {@link #init(int)}로 초기화하기 전에는 {@link #isInited()}가 false이다.
 */
public final class ExecutorManager {
	private static ExecutorService executorService = null;
	private static boolean inited = false;

	/**
	 * @param threadCount 스레드 개수
	 */
	public static void init(int threadCount) {
		executorService = Executors.newFixedThreadPool(threadCount);
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}

	/**
	 * 스레드 풀에서 작업을 실행한다.
	 * @param r 실행할 작업
	 */
	public static void excute(Runnable r) {
		executorService.execute(r);
	}

	private ExecutorManager() {
	}
}
