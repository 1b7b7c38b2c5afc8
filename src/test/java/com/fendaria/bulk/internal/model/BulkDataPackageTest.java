/*
 * Signs up an account against the server inherited from the base class and builds a package for
 * that account holding two user-activity records and one notification-settings record. It turns
 * the package into a post body and uploads it through the share service client. Then it checks
 * that the server stored each record under its type name, and that the package's own counts agree.
 * The keys repository is shared by the sign-up and the client, so the upload runs with the account
 * that sign-up produced.
 */
package com.fendaria.bulk.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.fendaria.bulk.core.models.external.NotificationSettingsRecord;
import com.fendaria.bulk.core.models.internal.UserActivityRecord;
import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.mobile.BulkDataUploaderTest;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.mobile.injection.FollowModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import app.share.upload.ShareServiceClient;
import bulk.data.model.BulkDataRecordCount;
import bulk.data.model.BulkDataRecordType;

/** The post body of a package: private and public manifest and content entries, zipped and signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BulkDataPackageTest extends StandInSupport {

    @Test
    public void thePostBodyIsOneTheServiceAcceptsWithEveryRecordCounted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FollowModule module = new FollowModule();
        // One repository over the module's Realm database serves both the sign-up and the client
        // below, so both work with the same stored keys.
        ShareServiceRepository keys = module.provideShareRepository(module.provideRealmDatabase(context));
        UUID account = BulkDataUploaderTest.signUp(server, keys, context);
        // The account UUID from sign-up ties the package to the account that the server counts
        // against.
        BulkDataPackage pkg = new BulkDataPackage("Phone42", "", 7, account, true);
        pkg.add(new UserActivityRecord("1.0", new Date(), "Event", "{\"Name\":\"Start\"}", "Launch"));
        pkg.add(new UserActivityRecord("1.0", new Date(), "Event", "{\"Name\":\"Stop\"}", "Close"));
        pkg.add(new NotificationSettingsRecord("1.0", new Date(), Collections.emptyList()));

        PostPatientData2Body body = BulkDataPackageKt.extractPostPatientData2Body(pkg, true);
        ShareServiceClient client = module.provideShareServiceClient(context, keys);
        // The upload reports through a Response<UUID> callback, and StartSupport.call wraps that
        // callback. A null result here would mean the server did not accept the body.
        assertNotNull(StartSupport.call((Response<UUID> answer) -> client.uploadPatientData(body, answer)));
        // The server keeps counts per account and record type: two user-activity records were
        // added, so two must arrive.
        assertEquals(2, server.postedRecords(account, "UserActivityRecord"));
        assertEquals(1, server.postedRecords(account, "NotificationSettingsRecord"));
        // getRecordCount groups the package's records by type: two user-activity and one
        // notification-settings. The comparison is between lists, so the order of the entries
        // matters as well.
        assertEquals(Arrays.asList(new BulkDataRecordCount(BulkDataRecordType.UserActivityRecord, 2),
                new BulkDataRecordCount(BulkDataRecordType.NotificationSettingsRecord, 1)), BulkDataPackageKt.getRecordCount(pkg));
    }
}
