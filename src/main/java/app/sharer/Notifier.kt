package app.sharer

/**
 * Marker interface. NotificationManager2 casts it to NotificationPresenter, so other
 * implementations fail there.
 */
interface Notifier
