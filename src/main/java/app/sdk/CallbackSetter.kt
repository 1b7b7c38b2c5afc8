package app.sdk

import kotlin.jvm.internal.Ref

/**
 * Implementation of [CallbackRegistration] that sets the callback
 * method that the success path will use.
 */
class CallbackSetter<T>(
    private val callbackHolder: Ref.ObjectRef<((value: T) -> Unit)?>
) : CallbackRegistration<T> {

    /**
     * Must be set before onSuccess runs; otherwise requestListener receives the success instead.
     */
    override fun setCallback(function: (value: T) -> Unit) {
        callbackHolder.element = function
    }
}
