/*
 * Holds one lazily built Gson from SingletonSupplier kind 0, cast by getGson.
 */
package app.factory

import com.google.gson.Gson

object GsonHolder {
    @JvmField
    val gsonLazy: Lazy<Any?> = lazy(SingletonSupplier(0))

    @JvmStatic
    fun getGson(): Gson {
        return gsonLazy.value as Gson
    }
}
