/*
 * Keeps a list fragment reference with two lazily built values, and adapts a RefreshStatusHandler
 * into a lifecycle Observer of load status. The lazy initializers receive this holder, so they may
 * read the fragment field.
 */
package cn.pelrodor.ai.common.ui.list

import androidx.lifecycle.Observer

import app.task.SwitchTask
import app.ui.misc.ActionDispatcher

import kotlin.jvm.internal.FunctionAdapter

class ListFragmentHolder {

    var fragment: ListFragment? = null

    val viewModelLazy: Lazy<Any?> = lazy(SwitchTask(this, 8))
    val dataLazy: Lazy<Any?> = lazy(ActionDispatcher(this, 6))

    class ObserverAdapter(
        private val onChanged: RefreshStatusHandler
    ) : Observer<ListViewModel.LoadStatus?>,
        FunctionAdapter {

        override fun equals(other: Any?): Boolean {
            // Two adapters are equal when they wrap the same handler. This matches hashCode, so
            // duplicate observer checks treat such wrappers as one.
            return (other is Observer<*> && other is FunctionAdapter) &&
                    onChanged == other.functionDelegate

        }

        override fun getFunctionDelegate(): Function<*> = onChanged

        override fun hashCode(): Int {
            return onChanged.hashCode()
        }

        override fun onChanged(value: ListViewModel.LoadStatus?) {
            this.onChanged.invoke(value)
        }

    }

}
