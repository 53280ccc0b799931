package kr.co.altador;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.service.PlayService;
import kr.co.altador.stub.RadioApiStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

/** What the tests share: the radio API stand-in, and waiting for its answers on the main looper. */
public final class TestSupport {

    static {
        // Retrofit hands its answers to the main thread only on Android, which it tells by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initialises the class, which fixes its platform choice now, while the
            // name reads Dalvik. This must happen before any other Retrofit use in this JVM.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restored even when loading fails, so nothing else sees the changed name.
            System.setProperty("java.vm.name", vm);
        }
    }

    private TestSupport() {}

    /** Starts the radio API stand-in once and puts its data back as the data files give it. */
    public static void resetServer() {
        // Reset on every call, so data changed by one test through setAd or setFailing does not
        // reach the next.
        RadioApiStub.start();
        RadioApiStub.reset();
    }

    /** The play service that the radio binds, created as the system would create it. */
    public static ServiceController<PlayService> playService;

    /** Opens the radio with the intent as the app starts it, its play service bound, as the system would. */
    public static ActivityController<RadioActivity> startRadio(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's providers, which the system creates with the app
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Created before the activity, so its binder is ready when the activity binds.
        playService = Robolectric.buildService(PlayService.class).create();
        // Any bindService to PlayService now gets this binder, which onBind produced from the
        // caller's intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.get().onBind(intent));
        // setClass changes the caller's intent in place, so a caller that keeps it sees
        // RadioActivity as its target.
        ActivityController<RadioActivity> radio = Robolectric.buildActivity(RadioActivity.class,
                intent.setClass(app, RadioActivity.class)).setup();
        // Runs what onCreate and onResume posted, so the radio is settled when returned.
        ShadowLooper.idleMainLooper();
        return radio;
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses the wall clock, not the looper's clock, because the answers come from real OkHttp
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so a condition that already holds returns without sleeping.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a success just before the deadline still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The 20 ms pause between polls lets the network threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The width of the word laid over an image button, after the next layout: 0 where the word doesn't show. */
    public static int wordWidth(View button) {
        // Advancing the clock by 20 ms lets the posted layout pass run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Assumes the button's parent is a ViewGroup whose second child is the word view.
        return ((ViewGroup) button.getParent()).getChildAt(1).getWidth();
    }

    /** Runs the main looper until the app has no API call in flight and their answers are handled. */
    public static void settle() {
        // Reads the private static field named retrofit, so renaming that field breaks this. The
        // cast holds only while the call factory is an OkHttpClient.
        Retrofit retrofit = ReflectionHelpers.getStaticField(NetworkUtil.class, "retrofit");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        // Both running and queued calls must be zero, or a queued call could start after the
        // check.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Delivers the answers that were posted to the main thread as the last calls finished.
        ShadowLooper.idleMainLooper();
    }
}
