/*
 * List item carrying no data; its id is its identity hash.
 */
package app.community.list

import cn.pelrodor.ai.common.ui.Unique

class StableIdItem : Unique {
    override val id: Long
        get() = hashCode().toLong()
}
