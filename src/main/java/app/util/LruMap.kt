/*
 * Wraps an access-ordered LinkedHashMap: get and put move a key to the end, so entries() iterates
 * from least to most recently used.
 */
package app.util

@SuppressWarnings("unused", "MemberVisibilityCanBePrivate")
class LruMap<K : Any, V : Any>(
    initialCapacity: Int,
    loadFactor: Float,
) {
    
    /**
     * The true argument selects access order; reads reorder entries.
     */
    private val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)
    
    
    operator fun get(key: K): V? = map[key]
    
    fun entries(): MutableSet<MutableMap.MutableEntry<K, V>> = map.entries
    
    fun isEmpty(): Boolean = map.isEmpty()
    
    fun put(
        key: K,
        value: V
    ): V? = map.put(key, value)
    
    fun remove(
        key: K
    ): V? = map.remove(key)
}
