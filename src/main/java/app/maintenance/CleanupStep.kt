/*
 * Declares an empty interface that places no requirements on implementers.
 */
package app.maintenance

interface CleanupStep {
}
