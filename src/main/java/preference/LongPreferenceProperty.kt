/*
 * Lets a property delegate read and write one MMKV key. getValue checks containsKey first and only
 * then decodes with the call that matches type. setValue picks its encode call from the runtime
 * class of the value, not from type.
 */
package preference

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A property kept in [mmkv] under [key], read and written through MMKV's typed calls for [type]
 * (Boolean, Int, Long, Float, Double or String). An absent key reads as [default].
 */
class LongPreferenceProperty<T>(
    private val type: KClass<*>,
    private val mmkv: MMKV,
    private val key: String,
    private val default: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // This check keeps the decode defaults below from being used for absent keys, while a
        // stored 0 or false still reads as stored.
        if (!mmkv.containsKey(key)) return default
        return when (type) {
            Boolean::class -> mmkv.decodeBool(key, false)
            Int::class -> mmkv.decodeInt(key, 0)
            Long::class -> mmkv.decodeLong(key, 0L)
            Float::class -> mmkv.decodeFloat(key, 0f)
            Double::class -> mmkv.decodeDouble(key, 0.0)
            String::class -> mmkv.decodeString(key, default as String?)
            else -> throw IllegalArgumentException("Unsupported preference type: $type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A value of an unsupported runtime class throws before anything is written.
        when (value) {
            // Writing null removes the key, so the next read gives default again.
            null -> mmkv.removeValueForKey(key)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type: $type")
        }
    }
}
