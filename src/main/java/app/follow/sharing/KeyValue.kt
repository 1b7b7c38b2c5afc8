/*
 * A string key paired with a value that may be null.
 */
package app.follow.sharing

data class KeyValue (val key: String, val value: String?)
