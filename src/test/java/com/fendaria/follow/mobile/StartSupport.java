package com.fendaria.follow.mobile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import app.sdk.CallResult;
import kotlin.Unit;

/** What the start tests share: the app Robolectric made, waiting on its threads, its launches. */
public final class StartSupport {
    private StartSupport() {
    }

    public static FollowApplication app() {
        return (FollowApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the app's own threads do the rest. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Waits until the app's worker threads are idle and what they handed to the main thread has
     * run, so no work of one test reaches the next one's app.
     */
    public static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 3 && i < 250; i++) {
            ShadowLooper.idleMainLooper();
            quiet = workersBusy() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private static boolean workersBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-") && thread.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops earlier tests' activities from appcompat's static list, which a night-mode change
     * recreates whole (each into this test's app).
     */
    public static void forgetEarlierActivities() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /** The next activity the app starts of this class (other starts are passed over). */
    public static Intent awaitStarted(Class<? extends Activity> activity) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        await(activity.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found.set(intent);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Waits for the answer of one service call. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Response<T>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new Response<T>() {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onError(CloudErrorModel error) {
                answer.set(error);
            }
        });
        await("the service", () -> answer.get() != null);
        if (answer.get() instanceof CloudErrorModel) {
            fail(answer.get().toString());
        }
        return (T) answer.get();
    }

    /** The follower account the app makes at the stand-in on first start (as the splash does). */
    public static void signUp(FollowApplication app) throws InterruptedException {
        AtomicReference<CallResult> result = new AtomicReference<>();
        app.accountManager.refreshCredentials(status -> {
            result.set(status);
            return Unit.INSTANCE;
        });
        await("the account", () -> result.get() != null);
        assertTrue(result.get().toString(), result.get() instanceof CallResult.Success);
    }

    /** The parameters the system hands a job service for a scheduled job. */
    public static JobParameters params(JobInfo job) {
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }

    /** The app's next start on the same device: a new process, a new graph, the same storage. */
    public static FollowApplication restart(FollowApplication app) {
        FollowApplication next = new FollowApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        next.onCreate();
        return next;
    }
}
