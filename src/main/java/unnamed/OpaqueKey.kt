/*
 * Wraps a string key; as a data class, equality and hashing follow the key.
 */
package unnamed

data class OpaqueKey(val key: String)
