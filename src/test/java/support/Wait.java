package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import e.h.a.network.RetrofitHolder;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.StandInServer;

/** Replies of the stand-in server arrive on other threads and are handed to the main looper. */
public final class Wait {

    /** Runs the main looper, its clock going on as the time passes, until the condition holds (ten seconds at most). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Holds back the reply to request ("METHOD host/path") that send makes until leave has run, then waits until the
     * app has no request running and runs the replies handed to the main looper.
     */
    public static void replyAfter(String request, Runnable send, Runnable leave) {
        CountDownLatch reply = new CountDownLatch(1);
        StandInServer.holds.put(request.substring(request.indexOf(' ') + 1), reply);
        StandInServer.log.clear();
        send.run();
        until(() -> StandInServer.log.contains(request));
        leave.run();
        StandInServer.holds.clear();
        reply.countDown();
        OkHttpClient client = (OkHttpClient) RetrofitHolder.retrofit.callFactory();
        until(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
