/*
 * Pairs a map with a reverse map that is built lazily on first access.
 */
package app.sdk

class BiMap<K, V> internal constructor(val forwardMap: Map<K, V>) {

    val reverseMap: Map<V, K> by lazy {
        // If two keys share a value, associateBy keeps the last key for it.
        forwardMap.entries.associateBy({ it.value }, { it.key })
    }
}
