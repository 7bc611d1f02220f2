/*
 * Test harness that plays the Unity side: it starts a local customer-service server, builds the
 * activity through Robolectric and runs the calls file line by line. Before each call it records
 * the message count, the toast count and the live threads. After the call it waits for new threads
 * and the main looper. It then prints the return value and only what that call caused: new
 * UnitySendMessage messages, started activities and the latest toast.
 */
package com.fendatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peldevik.sdk.plug.R;
import com.peldevik.sdk.plug.server.CustomerServiceServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does Unity's part, and no more: starts the activity named by -Dactivity (MainActivity, the
 * launcher, by default) as Android does, then makes the calls in the file named by -Dcalls, a
 * line each: "method argument" (as AndroidJavaObject.Call does) or "click idName".
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "com.fendatro.gscqsr.assc.MainActivity");
        // The server is up before the activity starts and is stopped in finally, even when a call
        // throws.
        HttpServer server = CustomerServiceServer.start(RuntimeEnvironment.getApplication());
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                // Only a first character of # marks a comment; this check runs before trim, so an
                // indented # line is run as a call.
                if (!line.isBlank() && !line.startsWith("#")) {
                    call(activity, line.trim());
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private static void call(Activity activity, String line) throws Exception {
        // Splits at the first space only: "setName a b" calls setName with "a b", and a line
        // without a space passes "".
        String[] parts = line.split(" ", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        int sent = UnityMessages.all().size();
        int toasts = ShadowToast.shownToastCount();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Object result = null;
        if (parts[0].equals("click")) {
            // The id name is read as a static field of R.id, so an unknown name throws
            // NoSuchFieldException.
            activity.findViewById(R.id.class.getField(argument).getInt(null)).performClick();
        } else {
            Method method = method(activity, parts[0]);
            result = method.getParameterCount() == 0 ? method.invoke(activity) : method.invoke(activity, argument);
        }
        settle(before);
        System.out.println("> " + line);
        if (result != null) {
            // A byte[] result is printed as text in the default charset.
            System.out.println("  returned " + (result instanceof byte[] ? new String((byte[]) result) : result));
        }
        List<String> messages = UnityMessages.all();
        for (String message : messages.subList(sent, messages.size())) {
            System.out.println("  UnitySendMessage " + message);
        }
        // Draining the queue prints each started intent once.
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + started.getComponent().getClassName());
        }
        // Only the newest toast is printed, even if the call showed several.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Takes the first public method with this name that takes nothing or one String; getMethods
     * has no fixed order, so when both overloads exist either may be picked.
     */
    private static Method method(Activity activity, String name) throws NoSuchMethodException {
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name) && (method.getParameterCount() == 0
                    || (method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class))) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper until the threads that the call started have ended, for up to 6 s. */
    private static void settle(Set<Thread> before) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A thread counts only if it was not alive in the snapshot, so work handed to
                // threads that already existed is not waited for.
                busy |= !before.contains(thread) && thread.isAlive();
            }
            Thread.sleep(20);
        }
        // One more idle runs whatever the last threads posted before they ended.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
