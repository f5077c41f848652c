/*
 * Adapts an l_2 element to a_2 by casting it to q_2, which throws ClassCastException for any other
 * type. g returns the held element.
 */
package reflect.element

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.q_2

import nr.a_2
import or.l_2

object ElementWrapperFactory {
    fun wrap(javaElement: l_2): JavaElementWrapper {
        return JavaElementWrapper(javaElement as q_2)
    }

    class JavaElementWrapper(private val javaElement: q_2) : a_2 {
        override fun g(): q_2 = javaElement

        override fun toString(): String {
            return "${JavaElementWrapper::class.java.name}: $javaElement"
        }
    }
}
