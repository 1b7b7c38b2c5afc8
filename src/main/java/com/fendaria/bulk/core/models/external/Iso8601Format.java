/*
 * Holds two shared ISO 8601 SimpleDateFormat instances, one fixed to UTC with a literal Z suffix
 * and one with a numeric zone offset. SimpleDateFormat is not thread-safe, so the shown callers
 * lock INSTANCE around each use.
 */
package com.fendaria.bulk.core.models.external;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class Iso8601Format {
    private static final SimpleDateFormat utc;
    private static final SimpleDateFormat local;

    static {
        utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
    }

    public static final Iso8601Format INSTANCE = new Iso8601Format();

    private Iso8601Format() {
    }

    public final SimpleDateFormat getUtc() {
        return utc;
    }

    public final SimpleDateFormat getLocal() {
        return local;
    }
}
