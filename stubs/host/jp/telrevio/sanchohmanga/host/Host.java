// The host's part of a run of the app under Robolectric, for the start and the tests alike: what a
// device and the network would supply. It serves a catalogue folder with ComicServer, points the
// app's hosts at it through the JVM's proxy setting, gives the application the nativeLibraryDir
// that Fresco's SoLoader reads, starts activities as the platform does, and lets time pass.
package jp.telrevio.sanchohmanga.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class Host extends ExternalResource {
    private final File mCatalogue;
    private ComicServer mServer;

    public Host(File catalogue) {
        mCatalogue = catalogue;
    }

    @Override
    protected void before() throws Exception {
        mServer = new ComicServer(mCatalogue);
        int port = mServer.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = lib.getPath();
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop();
    }

    /**
     * The Intent that the launcher starts the app with.
     */
    public static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Starts the app from the launcher and follows it to the activity that it hands over to.
     */
    public static <T extends Activity> T launch() throws Exception {
        start(launcher());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    /**
     * Starts the activity that the intent names, up to resumed and focused, as the platform would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Starts the activity that the app asked for last.
     */
    public static <T extends Activity> T startNext() throws ClassNotFoundException {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Lets the main thread and the clock run until the condition holds; fails after 20 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
