/*
 * Records labelled values as "message: value" strings in entries and returns itself so that calls
 * can be chained. G passes name to Systrace.a.
 */
package talnelin

import com.alibaba.ut.abtest.internal.util.hash.b_2
import com.facebook.systrace.Systrace

class TraceSection constructor(@JvmField val name: String?) : b_2() {
    
    @JvmField
    val entries: ArrayList<String> = arrayListOf()
    
    override fun F(value: Any, message: String?): b_2 {
        val section = "$message: ${value.toString()}"
        entries.add(section)
        return this
    }
    
    override fun E(value: Int, message: String?): b_2 {
        val section = "$message: ${value.toString()}"
        entries.add(section)
        return this
    }
    
    override fun G() {
        // String concatenation turns a null name into the text "null" instead of failing.
        Systrace.a("" + name)
    }
}
