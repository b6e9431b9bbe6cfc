/*
 * Lets a Preference or a plain String key act as a property delegate over a PreferenceStore.
 * Values pass through the Preference's serialize and deserialize functions, and assigning null
 * removes the key instead of storing anything.
 */
package unnamed

import kotlin.reflect.KProperty

operator fun <T> Preference<T>.getValue(thisRef: PreferenceStore, property: KProperty<*>): T? {
    return thisRef[key]?.let(deserialize)
}

operator fun String.getValue(thisRef: PreferenceStore, property: KProperty<*>): String? {
    return thisRef[this]
}

operator fun <T> Preference<T>.setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T?) {
    if (value != null) thisRef[key] = serialize(value)
    else thisRef.remove(key)
}

operator fun String.setValue(
    thisRef: PreferenceStore,
    property: KProperty<*>,
    value: String?,
) {
    if (value != null) thisRef[this] = value
    else thisRef.remove(this)
}

/**
 * On reading, any stored text other than "true" (ignoring case) becomes false.
 */
fun booleanPreference(key: String): Preference<Boolean> =
    Preference(key, Boolean::toString, String::toBoolean)
