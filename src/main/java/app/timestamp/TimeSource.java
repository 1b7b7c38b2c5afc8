package app.timestamp;

import java.io.IOException;

/**
 * Server time source; ShareTimeSource is the implementation.
 */
public interface TimeSource {
    long getUnixTime() throws IOException;
}
