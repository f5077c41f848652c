/*
 * Drives the page-state views of a list fragment. Once called with a non-null lifecycle owner, it
 * stores the fragment's context and observes the list view model's state for as long as the view
 * lives. Each state hides the views that should not show. Empty, content and error states also
 * cancel any loading runnable still waiting in PageStateContext.pendingRunnable, so a delayed
 * loading display cannot land on top of newer state. Loading and error displays run immediately or
 * after PageStateConfig.delayMillis, content always runs immediately, and each started runnable is
 * recorded on PageStateContext.
 */
package cn.pelrodor.ai.common.ui.context

import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.k_2
import androidx.camera.camera2.internal.y_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.common.ui.list.ContentState
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ErrorState
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.show

/**
 * 监控状态变化
 */
internal class WhenViewCreatedListener(
        private val pageStateContext: PageStateContext,
        private val fragment: Fragment,
        private val viewModel: ListViewModel,
        private val loadingView: View,
        private val errorView: View,
        private val emptyView: View,
        private val stateContainer: ViewGroup,
        private val pageStateConfig: ListState.PageStateConfig
) : Function1<LifecycleOwner?, Unit> {

    /**
     * A null owner registers no observer and changes nothing.
     */
    override fun invoke(owner: LifecycleOwner?) {
        if (owner != null) {
            pageStateContext.context = fragment.requireContext()

            // Bound to the view lifecycle, so the observer is removed when the fragment's view is
            // destroyed; viewLifecycleOwner throws if no view exists yet.
            viewModel.state.observe(fragment.viewLifecycleOwner) {
                when (it) {
                    is LoadingState -> {
                        pageStateContext.hideLoadingView(loadingView)
                        pageStateContext.hideView(errorView)
                        pageStateContext.hideView(emptyView)
                        val runnable = k_2(
                                stateContainer,
                                emptyView,
                                pageStateConfig,
                                it,
                                1
                        )
                        // Recorded so a later empty, content or error state can cancel it before
                        // it fires. With delayMillis 300 and content arriving after 100 ms, the
                        // posted runnable is removed and never runs.
                        pageStateContext.pendingRunnable = runnable
                        // A zero delay runs it synchronously; any other value posts it on
                        // MainThread for delayMillis.
                        if (pageStateConfig.delayMillis == 0L) {
                            runnable.run()
                        } else {
                            MainThread.postDelayed(runnable, pageStateConfig.delayMillis)
                        }
                    }

                    is EmptyState -> {
                        pageStateContext.hideLoadingView(loadingView)
                        pageStateContext.hideView(errorView)

                        // Drops a loading runnable that is still posted, so it cannot run after
                        // the empty view is shown; with a zero delay it has already run and
                        // removal does nothing.
                        pageStateContext.pendingRunnable?.let {
                            MainThread.removeCallbacks(it)
                            pageStateContext.pendingRunnable = null
                        }
                        emptyView.show()
                    }

                    is ContentState -> {
                        pageStateContext.hideView(errorView)
                        pageStateContext.pendingRunnable?.let {
                            MainThread.removeCallbacks(it)
                            pageStateContext.pendingRunnable = null
                        }

                        pageStateContext.hideView(emptyView)
                        pageStateContext.hideLoadingView(loadingView)

                        // Content is applied without any delay, unlike loading and error, and the
                        // runnable is recorded on contentTransition.
                        val runnable = ContentTransitionRunnable(
                                stateContainer,
                                loadingView,
                                pageStateContext,
                                pageStateConfig
                        )

                        pageStateContext.contentTransition = runnable
                        runnable.run()
                    }

                    is ErrorState -> {
                        pageStateContext.hideLoadingView(loadingView)

                        // Cancels a pending loading runnable first, so a slow loading display
                        // cannot replace the error display.
                        pageStateContext.pendingRunnable?.let {
                            MainThread.removeCallbacks(it)
                            pageStateContext.pendingRunnable = null
                        }

                        pageStateContext.hideView(emptyView)
                        pageStateContext.hideView(errorView)
                        val runnable = y_2(
                                stateContainer,
                                errorView,
                                pageStateConfig,
                                it,
                                2
                        )
                        // Kept in errorTransition rather than pendingRunnable. A zero delay runs
                        // it at once; any other delay posts it on MainThread the same way as the
                        // loading runnable.
                        pageStateContext.errorTransition = runnable
                        if (pageStateConfig.delayMillis == 0L) {
                            runnable.run()
                        } else {
                            MainThread.postDelayed(runnable, pageStateConfig.delayMillis)
                        }
                    }
                }
            }
        }
    }
}
