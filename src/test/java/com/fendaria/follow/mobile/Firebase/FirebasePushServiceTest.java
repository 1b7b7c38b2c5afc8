package com.fendaria.follow.mobile.Firebase;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.NotificationDialogActivity;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Push messages reaching the app, in the foreground and in the background. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushServiceTest extends StandInSupport {
    /**
     * Set by follower() and read by push(); the last test reassigns both to send a message for a
     * second sharer.
     */
    private UUID subscription;
    private UUID alert;

    @After
    public void closeScreens() {
        // Closes the screens registered with Follower.track, so none stay open into the next test.
        Follower.closeAll();
    }

    /** A follower of Sam, whose low reading raised an alert at the service. */
    private FollowApplication follower() throws InterruptedException {
        FollowApplication app = StartSupport.app();
        // The follower account must exist before an invitation can be accepted.
        StartSupport.signUp(app);
        UUID sam = server.addSharer("Sam", "sam", "secret");
        UUID invitation = server.invite(sam);
        // Accepting yields the subscription id, which the push names and the sharer screen
        // receives as sharer_id.
        subscription = StartSupport.call(r -> app.subscriberService.acceptInvitation(invitation, r));
        server.addReadings(sam, 120, 50);
        alert = server.alertIds(subscription).get(0);
        return app;
    }

    /** Delivers the push message for the alert as the platform does, with the app in this state. */
    private void push(FollowApplication app, int importance) {
        // The shadow reports a single process for this app; its importance is the only input the
        // tests vary between the foreground and background cases.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // The message extra is the text that the dialog and the notification are expected to show;
        // the ids tie the push to this alert and subscription.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("NotifId", alert.toString())
                .putExtra("SubscId", subscription.toString())
                .putExtra("DTO", "2024-01-01T00:00:00")
                .putExtra("Type", "LowAlert")
                .putExtra("sound", "default")
                .putExtra("message", "Sam is low");
        // Unlike newToken, the service itself is not kept; the tests only watch what the message
        // causes.
        Robolectric.buildService(FirebasePushService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void foregroundMessagePlaysSoundAndShowsDialogWhoseOkAcknowledgesAlertAndStopsSound() throws Exception {
        FollowApplication app = follower();
        // A tracked screen is resumed, so the app has an activity in front when the foreground
        // message arrives.
        Follower.track(Robolectric.buildActivity(AboutActivity.class)).setup();
        Uri beep = Uri.parse("android.resource://" + app.getPackageName() + "/raw/beep");
        // The beep resource is registered with a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, beep), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AtomicReference<ShadowMediaPlayer> sound = new AtomicReference<>();
        // The create listener keeps the shadow of the player created, so the test can follow its
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound.set(shadow));
        push(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // awaitStarted returns the intent the dialog was started with; the test builds the dialog
        // from that same intent.
        Intent shown = StartSupport.awaitStarted(NotificationDialogActivity.class);
        StartSupport.await("the alert sound", () -> sound.get() != null && sound.get().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(app, beep), sound.get().getDataSource());
        StartSupport.await("the alert received", () -> server.isReceived(alert));

        NotificationDialogActivity dialog = Follower.track(Robolectric.buildActivity(NotificationDialogActivity.class, shown)).setup().get();
        assertEquals("Sam is low", ((TextView) dialog.findViewById(R.id.glucose_alert_message)).getText().toString());
        // OK is expected both to acknowledge the alert at the service and to bring the player back
        // to IDLE.
        dialog.findViewById(R.id.okButton).performClick();
        StartSupport.await("the alert acknowledged", () -> server.isAcknowledged(alert));
        StartSupport.await("the sound stopped", () -> sound.get().getState() == ShadowMediaPlayer.State.IDLE);
    }

    @Test
    public void backgroundMessagePostsNotificationThatOpensSharer() throws Exception {
        FollowApplication app = follower();
        push(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StartSupport.await("the notification", () -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sam is low", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        // The last saved intent of the PendingIntent is the screen shown on top when the
        // notification is opened.
        Intent[] opens = Shadows.shadowOf(notification.contentIntent).getSavedIntents();
        Intent sharer = opens[opens.length - 1];
        assertEquals(SharerDetailActivity.class.getName(), sharer.getComponent().getClassName());
        // The sharer screen receives the subscription id, not the sharer's own id, under
        // sharer_id.
        assertEquals(subscription, sharer.getSerializableExtra("sharer_id"));
        StartSupport.await("the alert received", () -> server.isReceived(alert));
    }

    @Test
    public void eachBackgroundNotificationOpensItsOwnSharer() throws Exception {
        FollowApplication app = follower();
        // Sam's ids are kept so they can be restored after Kim's alert has been pushed.
        UUID sam = subscription;
        UUID samAlert = alert;
        UUID kim = server.addSharer("Kim", "kim", "secret");
        UUID invitation = server.invite(kim);
        subscription = StartSupport.call(r -> app.subscriberService.acceptInvitation(invitation, r));
        server.addReadings(kim, 120, 50);
        alert = server.alertIds(subscription).get(0);
        push(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StartSupport.await("Kim's notification", () -> Shadows.shadowOf(manager).getAllNotifications().size() == 1);
        UUID kimSubscription = subscription;
        subscription = sam;
        alert = samAlert;
        // Sam's push comes second, so a count of two shows it was added beside Kim's notification,
        // not in its place.
        push(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        StartSupport.await("Sam's notification", () -> Shadows.shadowOf(manager).getAllNotifications().size() == 2);

        Set<Object> opened = new HashSet<>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            Intent[] opens = Shadows.shadowOf(notification.contentIntent).getSavedIntents();
            opened.add(opens[opens.length - 1].getSerializableExtra("sharer_id"));
        }
        // Comparing sets shows each notification opens its own subscription, whatever the order of
        // the notifications.
        assertEquals(new HashSet<>(Arrays.asList(sam, kimSubscription)), opened);
    }
}
