package cn.pelrodor.ai.home.impl.viewmodel

import cn.pelrodor.ai.home.api.model.CodeSession
import com.google.android.gms.common.api.Scope

/**
 * Kind 0 orders code sessions newest first; any other kind orders scopes by URI.
 */
class
SortComparator(
    private val kind: Int,
) : java.util.Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        if (kind == 0) {
            // Arguments are swapped so a larger gmtCreate sorts first, e.g. 200 before 100.
            // Elements of any other type throw ClassCastException.
            return compareValues(
                (b as CodeSession).gmtCreate,
                (a as CodeSession).gmtCreate
            )
        } else {
            val su: Scope = a as Scope
            val sy: Scope = b as Scope
            // Plain lexicographic, case-sensitive string order of the scope URIs.
            return su.scopeUri.compareTo(sy.scopeUri)
        }
    }
}
