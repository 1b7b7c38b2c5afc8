package app.timestamp;

import android.os.Message;

import f.t.c.s;

/**
 * Holds a Message obtained from a handler, so send() delivers it to that handler.
 */
public final class MessageWrapper {
    private final Message message;

    public MessageWrapper(Message message) {
        s.b(message, "message");
        this.message = message;
    }

    public void send() {
        this.message.sendToTarget();
    }
}
