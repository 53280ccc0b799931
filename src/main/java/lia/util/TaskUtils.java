package lia.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import lia.manager.ActivityManager;

/**
 * Handler, 스레드, 타이머 작업 관련 유틸 클래스.
 * 
 */
public final class TaskUtils
{
	private TaskUtils()
	{
	}

	/**
	 * Handler에 등록된 Runnable을 삭제한다.
	 * 
	 * @param r 실행 관련 객체.
	 */
	public static void removeCallbacksRunnable(Runnable r)
	{
		removeCallbacksRunnable(ActivityManager.getHandler(), r);
	}

	/**
	 * Handler에 등록된 Runnable을 삭제한다.
	 * 
	 * @param handler 등록된 핸들러.
	 * @param r 실행 관련 객체.
	 */
	public static void removeCallbacksRunnable(Handler handler, Runnable r)
	{
		// Without a handler this does nothing.
		if (handler == null)
		{
			return;
		}
		handler.removeCallbacks(r);
	}

	/**
	 * Handler에 Runnable을 등록한다.
	 * 
	 * @param r 실행 관련 객체.
	 * @param delay 딜레이(ms).
	 */
	public static void postRunnable(Runnable r, long delay)
	{
		postRunnable(ActivityManager.getHandler(), r, delay);
	}

	/**
	 * Handler에 Runnable을 등록한다.
	 * 
	 * @param handler 등록된 핸들러.
	 * @param r 실행 관련 객체.
	 * @param delay 딜레이(ms).
	 */
	public static void postRunnable(Handler handler, Runnable r, long delay)
	{
		// With no handler the runnable is dropped without notice and never runs.
		if (handler == null)
		{
			return;
		}
		handler.postDelayed(r, delay);
	}

	/**
	 * Handler에 Runnable을 등록한다.
	 * 
	 * @param r 실행 관련 객체.
	 */
	public static void postRunnable(Runnable r)
	{
		postRunnable(ActivityManager.getHandler(), r);
	}

	/**
	 * Handler에 Runnable을 등록한다.
	 * 
	 * @param handler 등록된 핸들러.
	 * @param r 실행 관련 객체.
	 */
	public static void postRunnable(Handler handler, Runnable r)
	{
		if (handler == null)
		{
			return;
		}
		handler.post(r);
	}

	public static void endThread(Thread thread)
	{
		if (thread == null)
		{
			return;
		}
		// Interrupting only sets a flag. The runnable must check it or be blocked in an
		// interruptible call for the thread to stop.
		thread.interrupt();
	}

	public static Thread startThread(Runnable r)
	{
		// Threads started without a priority run at the maximum priority.
		return startThread(r, Thread.MAX_PRIORITY);
	}

	public static Thread startThread(Runnable r, int priority)
	{
		Thread thread = new Thread(r);
		// Values outside Thread.MIN_PRIORITY..MAX_PRIORITY throw IllegalArgumentException.
		thread.setPriority(priority);
		thread.start();

		return thread;
	}

	public static Timer startTimer(final TimerTask task, long delay)
	{
		// Every call creates a new Timer with its own non-daemon thread. The caller owns it and
		// must cancel it. A negative delay throws.
		Timer timer = new Timer();
		timer.schedule(task, delay);

		return timer;
	}

	public static Timer startTimer(final TimerTask task, long delay, long period)
	{
		Timer timer = new Timer();
		// Runs use fixed delay, each measured from the previous run's actual start. A period of
		// zero or less throws.
		timer.schedule(task, delay, period);
			
		return timer;
	}
}
