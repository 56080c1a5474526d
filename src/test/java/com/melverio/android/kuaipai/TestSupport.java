package com.melverio.android.kuaipai;

import android.app.Activity;
import android.app.Instrumentation;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melverio.android.kuaipai.base.BaseActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend replacement from stubs/ in a process of its own (one for the
 * whole run), waiting on the main looper for network answers, and following started activities.
 */
public final class TestSupport {
    private static Process sBackend;

    private TestSupport() {
    }

    /** Starts stubserver.BackendServer unless something already listens on 127.0.0.1:443. */
    public static synchronized void startBackend() throws Exception {
        if (sBackend != null || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        sBackend = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "stubserver.BackendServer", "target/stubs/data", "target/stubs/server.p12")
                .redirectErrorStream(true).redirectOutput(new File("target/stubs/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(sBackend::destroy));
        long end = System.currentTimeMillis() + 20000;
        while (!listening() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("backend replacement did not start", listening());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (network callbacks arrive there). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Ends every screen still open, as the system would, so that none stays subscribed to the
     * app's events in the tests that follow (they share the app's static state). Call in @After.
     */
    public static void closeScreens() {
        for (Activity activity : new ArrayList<>(BaseActivity.getActivities())) {
            Lifecycle.State state = ((BaseActivity) activity).getLifecycle().getCurrentState();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
    }

    /** The intent of the activity that {@code from} started last, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Launches the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }
}
