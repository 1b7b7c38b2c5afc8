/*
 * Empty class whose Class object RequestSigner.isReady synchronizes on.
 */
package app.timestamp;

public class LockHolder {
}
