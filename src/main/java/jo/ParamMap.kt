package jo

import net.calnovan.HostUtils

/**
 * The query parameters of a request; toString gives them URL-encoded as "a=1&b=2".
 */
class ParamMap(initialCapacity: Int) {
    val params: MutableMap<String, String> = LinkedHashMap(initialCapacity)

    override fun toString(): String = HostUtils.buildQuery("UTF-8", params)
}
