/*
 * Wakes the device, turns the screen on and lifts the keyguard when acquireCpuWakeLock runs, and
 * undoes both in releaseCpuLock. The wake lock, keyguard lock and isScreenLock flag are static, so
 * every caller shares one state.
 */
package kr.co.altador.gcm;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import kr.co.altador.util.Utility;

public class PushWakeLock
{
    Utility util = Utility.getInstance();
    public static PowerManager.WakeLock sCpuWakeLock = null;
    public static KeyguardManager.KeyguardLock mKeyguardLock;
    public static boolean isScreenLock = false;

    public static void acquireCpuWakeLock(Context context)
    {
        // An existing lock makes this call return at once, so repeated calls never stack acquires
        // until releaseCpuLock clears it.
        if (sCpuWakeLock != null)
        {
            Log.e("", "\ufffd\ufffd\ufffd\ufffd \ufffd\u0203\u01bf\ufffd");
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it lit
        // briefly after release.
        sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
            | PowerManager.ON_AFTER_RELEASE, "lock_lock_lock");
        sCpuWakeLock.acquire();

        KeyguardManager km = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);

        mKeyguardLock = km.newKeyguardLock("KEYGUARD_SERVICE");

        disableKeyguard();
    }

    public static void disableKeyguard()
    {
        // mKeyguardLock must first be set by acquireCpuWakeLock; the flag stops a second disable.
        if (!isScreenLock)
        {
            isScreenLock = true;
            mKeyguardLock.disableKeyguard();
        }
    }

    public static void releaseCpuLock()
    {
        if (isScreenLock)
        {
            mKeyguardLock.reenableKeyguard();
            isScreenLock = false;
        }

        if (sCpuWakeLock != null)
        {
            sCpuWakeLock.release();
            // Nulling lets the next acquire build a fresh lock.
            sCpuWakeLock = null;
        }
    }

}
