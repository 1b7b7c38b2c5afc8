/*
 * Hands each prune event to whichever observers are subscribed when it is emitted; PublishSubject
 * keeps no history, so an event emitted before observe is called is lost.
 */
package com.fendaria.follow.presentation.pruning

import com.fendaria.follow.presentation.pruning.event.PruneSharerEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Singleton

/**
 * Emits prune-sharer events to observers.
 */
@Singleton
class PruneSharerEmitter {

    private var subject: PublishSubject<PruneSharerEvent> = PublishSubject.create()

    fun observe(observer: Observer<PruneSharerEvent>) {
        // firstOrError gives each observer only the next event and then ends its subscription, so
        // observe must be called again for later events. Delivery happens on the main thread.
        subject.firstOrError().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Emits the given prune event to observers.
     */
    fun emit(pruneSharerEvent: PruneSharerEvent) {
        // delay emission by 1 second
        Thread.sleep(1000)
        // Because of the sleep, the caller's thread is blocked for a second, which would freeze
        // the UI if emit were called on the main thread.
        subject.onNext(pruneSharerEvent)
    }
}
