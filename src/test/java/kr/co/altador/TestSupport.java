package kr.co.altador;

import java.util.function.BooleanSupplier;

import kr.co.altador.stub.RadioApiStub;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** What the tests share: the radio API stand-in, and waiting for its answers on the main looper. */
public final class TestSupport {

    static {
        // Retrofit hands its answers to the main thread only on Android, which it tells by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private TestSupport() {}

    /** Starts the radio API stand-in once and puts its data back as the data files give it. */
    public static void resetServer() {
        RadioApiStub.start();
        RadioApiStub.reset();
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
