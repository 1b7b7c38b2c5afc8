/*
 * Sealed result holding either a Left or a Right value; covariance lets each fit any Either.
 */
package app.either

sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}
