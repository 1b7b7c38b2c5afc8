/*
 * Holds an Android Message from MessageSender and hands it to its target handler when send is
 * called.
 */
package app.timestamp;

import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public final class MessageWrapper {
    private final Message message;

    public MessageWrapper(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public void send() {
        this.message.sendToTarget();
    }
}
