/*
 * Provides singleton subscriber service, notification manager and bulk uploader instances.
 * provideSubscriberService configures the injected ShareServiceRepository in place with host, app
 * id, key index, language and country. It then wraps the repository in a client and a proxy.
 * provideNotifications builds on that service and passes the same notification service type from
 * ShareServerConfig.
 */
package com.fendaria.follow.mobile.injection

import android.content.Context
import app.sharer.AnalyticsLogger
import app.sharer.NotificationManager2
import app.sharer.SubscriberServiceClient
import app.sharer.SubscriberServiceProxy
import app.maintenance.CleanupStep
import app.maintenance.KeyedRepository
import app.follow.sharing.KeyValue
import app.time2.TimeSource
import app.share.upload.BulkUploader
import app.share.upload.ShareServiceClient
import repo.data.RepoRecord
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.common.service.core.model.PublicKeyIndex
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.mobile.BuildConfig
import com.fendaria.follow.mobile.BulkDataUploader
import com.fendaria.follow.mobile.ShareServerConfig
import com.fendaria.follow.presentation.notification.NotificationPresenter
import java.util.Locale
import javax.inject.Singleton

class AppModule {
    @Singleton
    fun provideSubscriberService(context: Context, shareServiceRepository: ShareServiceRepository, environment: ShareServerConfig): FollowSubscriberService {
        // This is a reference, not a copy, so the settings below change the injected repository
        // itself for every holder.
        val service = shareServiceRepository
        service.hostName = environment.getBaseUrl()

        if (ShareServerConfig.environmentFlags.isDevelopment()) {
            // A "share.appId" JVM system property overrides the default app id in either
            // environment.
            service.appId = System.getProperty("share.appId", ShareServerConfig.DEVELOPMENT_APP_ID)
        } else {
            service.appId = System.getProperty("share.appId", ShareServerConfig.PRODUCTION_APP_ID)
        }

        // The key index follows the staging build flag, which is separate from the environment
        // flag that chose the app id.
        if (BuildConfig.IS_STAGING) {
            service.publicKeyIndex = PublicKeyIndex.Development
        } else {
            service.publicKeyIndex = PublicKeyIndex.Production
        }

        // The language is filled only when unset. The legacy codes that Locale can report are
        // mapped to their current forms; for example, a Hebrew locale reporting "iw" yields "he".
        service.languageCode = service.languageCode ?: Locale.getDefault().run {
            language.let {
                when (it) {
                    "iw" -> "he" // Hebrew
                    "ji" -> "yi" // Yiddish
                    "in" -> "id" // Indonesian
                    else -> it
                }
            }
        }

        // The country is filled only when unset, and it is empty if the default locale has no
        // country.
        service.countryCode = service.countryCode ?: Locale.getDefault().let {
            it.country
        }

        // The configured repository is wrapped in a client using the environment's notification
        // service type, then in a proxy that is exposed as FollowSubscriberService.
        return SubscriberServiceProxy(SubscriberServiceClient(context, environment.getNotificationServiceType(), service))
    }

    @Singleton
    fun provideNotifications(
            subscriberService: FollowSubscriberService,
            keyValueRepository: KeyedRepository<String, KeyValue>,
            androidNotifier: NotificationPresenter,
            environment: ShareServerConfig,
            timeSource: TimeSource,
            analyticsProvider: AnalyticsLogger): NotificationManager2 {
        // This passes the same notification service type from the same config as the subscriber
        // client uses.
        return NotificationManager2(subscriberService, keyValueRepository, androidNotifier, environment.getNotificationServiceType(), timeSource, analyticsProvider)
    }

    @Singleton
    fun provideBulkDataService(
            bulkDataRepository: RepoRecord,
            bulkDataManager: ShareServiceClient,
            bulkDataLoader: CleanupStep)
            : BulkUploader {
        // The first argument is the fixed string "Phone42", and the cleanup step is passed by name
        // as bulkDataLoader.
        return BulkDataUploader("Phone42", bulkDataRepository, bulkDataManager, bulkDataLoader = bulkDataLoader)
    }
}
