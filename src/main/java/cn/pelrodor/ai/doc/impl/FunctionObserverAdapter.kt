/*
 * Wraps a function as a LiveData Observer whose equality and hash code follow the wrapped
 * function, so two adapters around the same function compare equal.
 */
package cn.pelrodor.ai.doc.impl

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数包装为 Observer, 以被包装的函数判断相等
 */
class FunctionObserverAdapter<T>(
    val kind: Int,
    val function: (T) -> Unit
) :
    Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal; kind is
     * not compared.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
