package com.fendaria.follow.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.invitations.InvitationFragment;
import com.fendaria.stub.ShareStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.follow.core.ResourceProvider;
import app.follow.sharing.SharerSummary;
import app.sdk.CallResult;
import app.sharer.InvitationManager;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * A follower as the app's start leaves one, on the app's own object graph and the stand-in
 * service: compatibility checked, product tour done, account created. Sharers are added through the
 * app's invitation manager and stored through its sharer refresh.
 */
public final class Follower {
    public final FollowApplication app;
    public final InvitationFragment graph = new InvitationFragment();
    public final DashboardActivity sharersHolder = new DashboardActivity();

    private Follower(FollowApplication app) {
        this.app = app;
        app.androidInjector().inject(graph);
        app.androidInjector().inject(sharersHolder);
    }

    public static Follower signedUp() {
        Follower follower = new Follower((FollowApplication) RuntimeEnvironment.getApplication());
        if (!follower.graph.appCompat.performCheck()) {
            throw new AssertionError("compatibility check failed");
        }
        follower.graph.productOverview.markOverviewComplete();
        AtomicReference<CallResult> result = new AtomicReference<>();
        follower.app.appSettings.syncCountry(r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        await(() -> result.get() != null);
        if (!(result.get() instanceof CallResult.Success)) {
            throw new AssertionError("sign-up: " + result.get());
        }
        return follower;
    }

    /** Accepts an invitation through the app, without storing the sharer; returns its subscription id. */
    public UUID accept(UUID invitation) {
        AtomicReference<CallResult> result = new AtomicReference<>();
        InvitationManager invitations = graph.invitations;
        invitations.acceptInvitation2(invitation, r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        await(() -> result.get() != null);
        return (UUID) ((CallResult.Success<?>) result.get()).getValue();
    }

    /** Follows a new sharer with these readings (five minutes apart, the last now) and stores it. */
    public UUID follow(ShareStandIn server, String name, int... mgdl) {
        UUID id = accept(server.seedInvitation(name, mgdl));
        refresh();
        return id;
    }

    /** The app's sharer refresh, as the dashboard runs it. */
    @SuppressWarnings("unchecked")
    public List<SharerSummary> refresh() {
        ResourceProvider sharers = sharersHolder.eventBus;
        try {
            return (List<SharerSummary>) BuildersKt.runBlocking(Dispatchers.getIO(),
                    (scope, continuation) -> sharers.refreshDefaultSharers((kotlin.coroutines.Continuation) continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        long t0 = System.currentTimeMillis();
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        System.out.println("SLOW setup " + (System.currentTimeMillis() - t0));
        settle();
        System.out.println("SLOW settle " + (System.currentTimeMillis() - t0));
        return controller;
    }

    /** Runs the main looper until background work has had time to finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        long t0 = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
        if (System.currentTimeMillis() - t0 > 500) System.out.println("SLOW await " + (System.currentTimeMillis() - t0) + " " + new Throwable().getStackTrace()[1]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
    }
}
