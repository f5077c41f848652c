package preference

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * An object kept in [mmkv] under [key] as JSON (Gson) of class [type]. An absent key or unreadable
 * JSON reads as null; writing null removes the key.
 */
class ObjectPreferenceProperty<T : Any>(
    private val type: KClass<T>,
    private val mmkv: MMKV,
    private val key: String,
) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val json = mmkv.decodeString(key, null) ?: return null
        return try {
            gson.fromJson(json, type.java)
        } catch (e: Exception) {
            null
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) {
            mmkv.removeValueForKey(key)
        } else {
            mmkv.encode(key, gson.toJson(value))
        }
    }

    private companion object {
        val gson = Gson()
    }
}
