package com.fendaria.follow.presentation.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.stub.ShareStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.follow.core.SharerRepository;
import app.sdk.CallResult;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * A follower on the stand-in service, reached through the app's own object graph: signs up as the
 * app's start does, accepts a sharer's invitation and refreshes the sharers as the dashboard does.
 */
public final class Follower {
    public final FollowApplication app = (FollowApplication) RuntimeEnvironment.getApplication();
    private final ShareStandIn server;

    private final DashboardActivity graph = new DashboardActivity();
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Signs up and checks the app's compatibility, as the splash screen does. */
    public Follower(ShareStandIn server) throws Exception {
        this.server = server;
        app.androidInjector().inject(graph);
        CompletableFuture<CallResult> result = new CompletableFuture<>();
        CompletableFuture<Boolean> compatible = new CompletableFuture<>();
        new Thread(() -> {
            app.accountManager.syncCountry(r -> {
                result.complete(r);
                return Unit.INSTANCE;
            });
            compatible.complete(graph.appCompat.performCheck());
        }).start();
        assertTrue(result.get(20, TimeUnit.SECONDS) instanceof CallResult.Success);
        assertTrue(compatible.get(20, TimeUnit.SECONDS));
    }

    /** A sharer with readings invites this follower; returns the sharer's id in the app. */
    public UUID follow(String name) throws Exception {
        return follow(name, 110, 120, 135);
    }

    /** The same with these readings, five minutes apart, the last now. */
    public UUID follow(String name, int... mgdl) throws Exception {
        UUID invitation = server.seedInvitation(name, mgdl);
        CompletableFuture<UUID> accepted = new CompletableFuture<>();
        app.subscriberService.acceptInvitation(invitation, response(accepted));
        UUID id = accepted.get(20, TimeUnit.SECONDS);
        SharerRepository sharers = graph.sharers;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> sharers.refreshDefaultSharers(continuation));
        return id;
    }

    /** The alert settings the service holds for a sharer, read through the app's client. */
    public SubscriptionAlertSettings serverSettings(UUID sharerId) throws Exception {
        CompletableFuture<SubscriptionAlertSettings> settings = new CompletableFuture<>();
        app.subscriberService.readAlertSettings(sharerId, response(settings));
        return settings.get(20, TimeUnit.SECONDS);
    }

    public static <T> Response<T> response(CompletableFuture<T> future) {
        return new Response<T>() {
            @Override
            public void onSuccess(T value) {
                future.complete(value);
            }

            @Override
            public void onError(CloudErrorModel error) {
                future.completeExceptionally(new AssertionError(error.toString()));
            }
        };
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = track(Robolectric.buildActivity(type, intent)).setup().get();
        settle(() -> true);
        return activity;
    }

    /** Keeps the screen so that closeAll() destroys it once its test is over. */
    public static <C extends ActivityController<?>> C track(C screen) {
        OPEN.add(screen);
        return screen;
    }

    /**
     * Lets the app's posted work run, then destroys every screen the test opened: a live screen
     * would be recreated in a later test's app when that test switches day/night mode.
     */
    public static void closeAll() {
        settle(() -> true);
        for (ActivityController<?> screen : OPEN) {
            screen.close();
        }
        OPEN.clear();
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return launch(type, intent);
    }

    /** Runs the main looper (and waits for other threads) until the condition holds or 20 s pass. */
    public static void settle(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
