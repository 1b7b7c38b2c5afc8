/*
 * Checks that a new push token reaches the subscriber's account at the service, either at once or
 * through retry job 2005. newToken delivers the new-token action to the push service. token()
 * reads the current instance-id token, and the tests compare it with both the locally saved device
 * token and the account info that the service returns. In the retry case no account exists yet, so
 * the first sync is expected to fail and schedule the job with the token in its extras. Signing up
 * and then running that job completes the sync and leaves no job pending.
 */
package com.fendaria.follow.mobile.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push token: synced with the service when it changes, retried by job 2005 when that fails. */
@RunWith(RobolectricTestRunner.class)
public class FcmTokenManagerTest extends StandInSupport {

    private static FirebasePushService newToken() {
        // The tests compare against token(), not against this extra's text.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "from the platform");
        // startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(FirebasePushService.class, intent).create().startCommand(0, 1).get();
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    private static void assertServiceHasToken(FollowApplication app) throws InterruptedException {
        // The account is read back from the service, so the check covers what was sent, not only
        // what is stored on the device.
        SubscriberInfo account = StartSupport.call(app.subscriberService::readAccountInfo);
        assertEquals(token(), account.getDeviceToken());
    }

    @Test
    public void newTokenIsSyncedWithService() throws Exception {
        FollowApplication app = StartSupport.app();
        StartSupport.signUp(app);
        FirebasePushService service = newToken();
        StartSupport.await("the token saved", () -> token().equals(service.notifications.getDeviceToken()));
        assertServiceHasToken(app);
    }

    @Test
    public void failedSyncSchedulesRetryJobThatSyncsLater() throws Exception {
        FollowApplication app = StartSupport.app();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        FirebasePushService service = newToken();
        // The failed sync is handled asynchronously, so the test polls until the scheduler holds
        // the job.
        StartSupport.await("the retry job", () -> scheduler.getPendingJob(2005) != null);
        JobInfo retry = scheduler.getPendingJob(2005);
        assertEquals(FirebaseTokenJobService.class.getName(), retry.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, retry.getNetworkType());
        assertEquals(token(), retry.getExtras().getString("token"));
        // After the failed sync no token is saved locally; the job's extras carry it instead.
        assertNull(service.notifications.getDeviceToken());

        StartSupport.signUp(app);
        FirebaseTokenJobService job = Robolectric.buildService(FirebaseTokenJobService.class).create().get();
        // False tells the scheduler that no work continues after return; the test still waits for
        // the saved token before asserting.
        assertFalse(job.onStartJob(StartSupport.params(retry)));
        StartSupport.await("the token saved", () -> token().equals(service.notifications.getDeviceToken()));
        // After the successful sync the retry job is no longer pending.
        assertNull(scheduler.getPendingJob(2005));
        assertServiceHasToken(app);
    }
}
