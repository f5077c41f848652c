/*
 * A string-keyed map of extra values, with typed put and get.
 */
package extras

/**
 * Custom:
 * 用来携带自定义的额外数据，各个组件可自行增加扩展字段
 */
internal interface ExtrasHolder {

    fun <E : Any> putExtra(key: String, value: E)

    fun <E : Any> getExtra(key: String): E?

    fun getExtras(): MutableMap<String, Any>

    fun setExtras(extras: Map<String, Any>)
}
