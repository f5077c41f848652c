/*
 * Shows the sources tab for one collection. It reads the collection id, the shared flag and the
 * owner id from its arguments, loads data into its own SourcesViewModel and renders it through a
 * MultiTypeAdapter. setupKeyboardHelper wires the binding, registers the LiveData observers and
 * only then starts loading. Shared collections hide the briefing and manage sections and load
 * neither briefing configs nor the latest search result. Managing sources and reviewing a search
 * are handed to SourcesManageSheet and SearchResultsDialog, both shown on childFragmentManager so
 * the sheet can reach this fragment's ViewModel.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.camera.camera2.internal.PostedViewTask
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.SourceListBinding
import app.notebook.list.SourceAdapter
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import com.drakeet.multitype.MultiTypeAdapter
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean

/**
 * Sources tab — shows the source list.
 */
class SourcesTabFragment : BaseFragment() {

    /**
     * The ViewModel is scoped to this fragment, and SourcesManageSheet gets the same instance by
     * using its parent fragment as owner.
     */
    val viewModel: SourcesViewModel by viewModels()
    /**
     * The adapter is created with the fragment, so it outlives the view and is attached again to
     * each new RecyclerView in setupAdapter.
     */
    val multiTypeAdapter = MultiTypeAdapter().apply {
        register(SourceAdapter.SourceItem::class.java as Class<Any>, SourceAdapter(SourceDeleteHandler(this@SourcesTabFragment, 1)))
    }

    /**
     * These getters read the arguments on every access, so a missing argument gives an empty id or
     * false instead of failing.
     */
    val collectionId: String
        get() = arguments?.getString("arg_collection_id") ?: ""

    val isShared: Boolean
        get() = arguments?.getBoolean("arg_is_shared") ?: false

    // Track ObjectAnimators so they can be cancelled on destroy.
    val animators = ArrayList<ObjectAnimator>()

    override fun getLayoutResId(): Int = R.layout.nb_fragment_sources

    /**
     * viewBinding casts the base class's binding to SourceListBinding, so this override must
     * return that type.
     */
    override fun createAnimator(view: View): SourceListBinding =
        SourceListBinding.bind(view)

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        viewBinding.setupAdapter()
        observeViewModel()
        loadData()
    }

    /**
     * The ViewModel outlives the view, so its polling job is both cancelled and cleared here to
     * stop it running for a destroyed view.
     */
    override fun onDestroyView() {
        animators.forEach { it.cancel() }
        animators.clear()
        viewModel.parsePollingJob?.cancel()
        viewModel.parsePollingJob = null
        super.onDestroyView()
    }

    val viewBinding: SourceListBinding get() = binding as SourceListBinding

    private fun SourceListBinding.setupAdapter() {
        // Pull-to-refresh runs the same loads as the first load.
        sourceRefresher.setOnRefreshListener { reloadSources() }

        sourceList.layoutManager = LinearLayoutManager(requireContext())
        sourceList.adapter = multiTypeAdapter

        appBar.addOnOffsetChangedListener(SourcesOffsetListener(this@SourcesTabFragment))

        // Shared collections hide the briefing card and the manage entry and get no click
        // listener; otherwise the briefing card's visibility is left as it is.
        if (isShared) {
            briefingCard.visibility = View.GONE
            sectionManage.visibility = View.GONE
        } else {
            sectionManage.visibility = View.VISIBLE
            // Opens the manage sheet when there are sources; after a delete the list reloads.
            sectionManage.setOnClickListener {
                if (!viewModel.sources.value.isNullOrEmpty()) {
                    val sheet = SourcesManageSheet()
                    // The sheet needs only the id for deleteSources, because it reads the list
                    // from this fragment's ViewModel.
                    sheet.arguments = Bundle().apply { putString("arg_collection_id", collectionId) }
                    sheet.sourceFactory = { viewModel.loadSources(collectionId) }
                    // This must be childFragmentManager, because the sheet resolves its ViewModel
                    // through requireParentFragment.
                    sheet.show(childFragmentManager, "SourcesManageSheet")
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { SourceListCallback(this, 0).invoke(it) }

        // Briefing configs and search results are observed only for non-shared collections, which
        // matches what loadData requests.
        if (!isShared) {
            viewModel.briefingConfigs.observe(viewLifecycleOwner) { SourcesTabCallback(this, 2).invoke(it) }

            viewModel.searchResult.observe(viewLifecycleOwner) { ResearchTaskCallback(this, 1).invoke(it) }
        }

        viewModel.sources.observe(viewLifecycleOwner) { SourceListCallback(this, 1).invoke(it) }
    }

    private fun loadData() {
        // Without a collection id nothing is requested, and for shared collections a missing owner
        // id is passed as an empty string.
        if (collectionId.isEmpty()) return
        if (isShared) {
            viewModel.loadSharedSources(arguments?.getString("arg_owner_user_id") ?: "", collectionId)
        } else {
            viewModel.loadSources(collectionId)
            viewModel.loadBriefingConfigs(collectionId)
            viewModel.loadLatestSearchResult(collectionId)
        }
    }

    /**
     * This uses the same guard and branches as loadData and is called on pull-to-refresh.
     */
    fun reloadSources() {
        if (collectionId.isNotEmpty()) {
            if (isShared) {
                viewModel.loadSharedSources(arguments?.getString("arg_owner_user_id") ?: "", collectionId)
            } else {
                viewModel.loadSources(collectionId)
                viewModel.loadBriefingConfigs(collectionId)
                viewModel.loadLatestSearchResult(collectionId)
            }
        }
    }

    /** Opens the finished search's results, to import chosen ones and rate the search. */
    fun startReviewMode(task: SearchResultBean) {
        SearchResultsDialog().apply {
            searchResults = task.results ?: emptyList()
            // Importing is handled by SourcesTabCallback, and feedback is sent with the task's id
            // (empty if null) and this collection's id.
            importCallback = { items -> SourcesTabCallback(this@SourcesTabFragment, 0).invoke(items) }
            feedbackCallback = { review -> viewModel.reviewSearchResult(review, task.id ?: "", collectionId) }
            // Deleting falls back to this collection's id when the task has no notebookId, and
            // finishDeepResearch does the same.
            deleteCallback = { viewModel.deleteSearchResult(task.notebookId ?: collectionId) }
        }.show(childFragmentManager, "SearchResultsDialog")
    }

    /** Drops the failed search, which removes its card. */
    fun finishDeepResearch(task: SearchResultBean) {
        viewModel.deleteSearchResult(task.notebookId ?: collectionId)
    }

    /**
     * For example, no sources with a completed search shows the list but hides the manage entry,
     * while no sources with a failed search shows the empty state.
     */
    fun updateEmptyState() {
        val sources = viewModel.sources.value ?: emptyList()
        val hasResearchCard = !isShared && run {
            val status = viewModel.searchResult.value?.status
            status == "processing" || status == "completed"
        }
        val showList = sources.isNotEmpty() || hasResearchCard
        viewBinding.sectionAllSources.visibility = if (showList) View.VISIBLE else View.GONE
        viewBinding.emptyState.visibility = if (showList) View.GONE else View.VISIBLE
        viewBinding.sectionManage.visibility = if (!showList || isShared || sources.isEmpty()) View.GONE else View.VISIBLE
        // Deferred to the app bar content's message queue
        val appBarContent = viewBinding.appBarContent
        // The task runs later on the UI thread, after the visibility changes above have been made.
        appBarContent.post(PostedViewTask(this, 14, appBarContent))
    }
}
