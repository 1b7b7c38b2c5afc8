/*
 * Formats a Date through the shared formatters while holding the INSTANCE lock, so calls made
 * through these methods never use a formatter at the same time.
 */
package com.fendaria.bulk.core.models.external;

import java.util.Date;

public final class Iso8601FormatterKt {
    public static final String toIso8601UtcFormat(Date receiver) {
        synchronized (Iso8601Format.INSTANCE) {
            return Iso8601Format.INSTANCE.getUtc().format(receiver);
        }
    }

    public static final String toIso8601LocalFormat(Date receiver) {
        synchronized (Iso8601Format.INSTANCE) {
            return Iso8601Format.INSTANCE.getLocal().format(receiver);
        }
    }
}
