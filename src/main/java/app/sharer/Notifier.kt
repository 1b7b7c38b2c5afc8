package app.sharer

/**
 * Shows an incoming alert. NotificationManager2 casts it to NotificationPresenter, so other
 * implementations fail there.
 */
interface Notifier {
    /**
     * [callback] is called with the model once the user acknowledges the alert.
     */
    fun handleNotification(notificationModel: NotificationModel, callback: (NotificationModel) -> Unit)
}
