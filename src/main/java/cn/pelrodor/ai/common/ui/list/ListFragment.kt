/*
 * Base fragment that shows a list from a ListViewModel, by default one scoped to the fragment.
 * During setup it attaches the model's MultiTypeAdapter to R.id.recyclerView and has the subclass
 * register item types in bindAdapter. It also starts the first refresh, either at once or once
 * resumed. onViewCreated passes the empty, error and loading views, the root container and
 * stateConfig to a ListViewObserverInit that observes the view lifecycle.
 */
package cn.pelrodor.ai.common.ui.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.R
import com.drakeet.multitype.MultiTypeAdapter
import w5.ListAnimationState
import w5.ListViewObserverInit

abstract class ListFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    val holder = ListFragmentHolder()
    val binder = ListAnimationState()

    open val autoLoad = true

    private val container: ViewGroup?
        get() = view as? ViewGroup
    /**
     * JvmName keeps this getter's JVM name from clashing with the open getEmptyView().
     */
    @get:JvmName("emptyViewValue")
    private val emptyView: View by lazy {
        // Inflated once per fragment instance, so it is reused when the view is recreated.
        layoutInflater.inflate(R.layout.fragment_list_no_data, null)
    }
    private val errorView: View by lazy {
        layoutInflater.inflate(R.layout.fragment_list_error, null)
    }

    open val stateConfig = ListState.StateConfig()

    private val listViewModel by viewModels<ListViewModel>()

    /**
     * Returns getViewModel(), so overriding that changes both models.
     */
    override fun getSharedViewModel(): FragmentViewModel = getViewModel()

    /**
     * Only read when autoLoad is true.
     */
    open val shouldLoadFirst = false

    @SuppressLint("MissingSuperCall")
    override fun setupKeyboardHelper(
        view: View,
        bundle: Bundle?
    ) {
        super.setupKeyboardHelper(view, bundle)
        // Null when the layout has no R.id.recyclerView, but binding and refresh still run.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = getViewModel().adapter
            // Detach the adapter once the view lifecycle ends
            LifecycleUtils.runOnDestroy(viewLifecycleOwner) {
                adapter = null
            }
        }
        bindAdapter(getViewModel().adapter)
        if (autoLoad) {
            if (shouldLoadFirst) {
                FragmentUtils.runWhenResumed({
                    getViewModel().refresh(true)
                }, this)
            } else {
                getViewModel().refresh(true)
            }
        }
        holder.fragment = this
        // Owned by the fragment rather than its view, so holder is re-pointed each time a new view
        // appears.
        viewLifecycleOwnerLiveData.observe(this) {
            if (it != null) {
                holder.fragment = this
            }
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val config = stateConfig
        val model = getViewModel()
        // The root view cast to ViewGroup; the !! below throws if the root is not one.
        val containerView = container
        val empty = getEmptyView()
        val loading = getLoadingView()
        val error = errorView
        viewLifecycleOwnerLiveData.observe(
            viewLifecycleOwner,
            ListViewObserverInit(binder, this, model, empty, error, loading, containerView!!, config)
        )
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Null by default, so no loading view is supplied.
     */
    open fun getLoadingView(): View? = null

    open fun getEmptyView(): View {
        return emptyView
    }

    open fun getViewModel(): ListViewModel = listViewModel

    /**
     * Receives the model's adapter during setup to register item binders.
     */
    abstract fun bindAdapter(adapter: MultiTypeAdapter)

}
