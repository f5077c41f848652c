/*
 * Builds the mind-map creation form for one collection. It reads the query default and hint from
 * the account's XMIND creation option, loads the collection's sources into a picker, and submits
 * the query with the chosen source IDs to StudioViewModel. sourceItems holds the loaded list and
 * selectedSources the chosen subset. The observer, the picker callback and updateSourceCountText
 * all read and write these two lists, and the label is refreshed after each change.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding2.CreateMindmapBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import com.google.gson.Gson
import appconfig.AccountInfoService

class CreateMindmapFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_mindmap

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    /**
     * Set from the "collection_id" argument, and empty when that argument is absent; an empty ID
     * skips loading sources.
     */
    internal lateinit var collectionId: String
    private var defaultQuery: String = ""
    private var queryPlaceholder: String = ""
    /**
     * The collection's full source list from sourcesViewModel; when selectedSources matches it in
     * size, the label reads as all sources.
     */
    internal var sourceItems: List<SourceItemBean> = emptyList()
    internal var selectedSources: List<SourceItemBean> = emptyList()

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        view.applyWindowInsetsPadding()
        collectionId = arguments?.getString("collection_id").orEmpty()

        // Read the default query and its placeholder from the XMIND creation option's form fields
        val accountService: AccountInfoService = ServiceRegistry.firstOf(AccountInfoService::class.java)
        // Only the first option with type XMIND is used; when none exists, formOptions is null and
        // the warning below is logged.
        val xmindOption = accountService.creationOptions.find { it.type == "XMIND" }
        val formOptions = xmindOption?.formOptions
        if (!formOptions.isNullOrEmpty()) {
            for (option in formOptions) {
                // Entries that are not maps are skipped; if several entries are named query, the
                // last one's values win, and missing or non-string values fall back to empty.
                val opt = option as? Map<*, *> ?: continue
                if (opt["name"] as? String == "query") {
                    defaultQuery = opt["defaultValue"] as? String ?: ""
                    queryPlaceholder = opt["placeholder"] as? String ?: ""
                }
            }
        } else {
            Log.w("CreateMindmapFragment", "XMIND formOptions empty")
        }

        (binding as CreateMindmapBinding).btnClose.setOnClickListener {
            requireActivity().finish()
        }

        // Runs before any sources arrive, so the label first shows the partial-sources text with a
        // count of 0.
        updateSourceCountText()
        (binding as CreateMindmapBinding).sourcePickerCard.setOnClickListener {
            SourcePickerSheet.newInstance(
                availableSources = sourceItems,
                initialSelected = selectedSources,
                pickerTitle = getString(R.string.nb_create_source_picker_title),
                excludedStatuses = null,
            ).apply {
                // The picker result replaces the selection wholesale and then refreshes the label.
                onSourcesConfirmed = { sources ->
                    selectedSources = sources
                    updateSourceCountText()
                }
            }.show(childFragmentManager, "SourcePickerSheet")
        }

        (binding as CreateMindmapBinding).btnSubmit.setOnClickListener {
            // An empty selection falls back to every loaded source; a null contentId becomes an
            // empty string rather than being dropped, so three sources with one null ID still send
            // three entries.
            val sources = selectedSources.takeIf { it.isNotEmpty() }?.map { it.contentId ?: "" }
                ?: sourceItems.map { it.contentId ?: "" }
            // Empty only when no sources have loaded or the collection has none.
            if (sources.isEmpty()) {
                ToastUtils.showToastText(getString(R.string.nb_mindmap_source_required))
                return@setOnClickListener
            }
            val query = (binding as CreateMindmapBinding).etQuery.text.toString()
            // The result comes back to MindmapCallback kind 1, which closes the form on success.
            (binding as CreateMindmapBinding).btnSubmit.isEnabled = false
            // The JSON argument repeats the query, for example {"query":"plan"}; the button was
            // disabled just above so repeat taps cannot send a second request.
            studioViewModel.submitCreation(
                collectionId, "XMIND", query, sources, Gson().toJson(mapOf("query" to query)), null, MindmapCallback(this, 1)
            )
        }

        (binding as CreateMindmapBinding).etQuery.setText(defaultQuery)
        if (queryPlaceholder.isNotEmpty()) {
            (binding as CreateMindmapBinding).etQuery.hint = queryPlaceholder
        }

        // A selection that is empty or the same size as the old list is treated as select-all and
        // follows the new list. With 3 loaded and 3 selected, a reload of 5 selects all 5; with 2
        // of 3 selected, those 2 stay.
        sourcesViewModel.sources.observe(viewLifecycleOwner) {
            val previousSize = sourceItems.size
            sourceItems = it
            if (selectedSources.isEmpty() || selectedSources.size == previousSize) {
                selectedSources = sourceItems
            }
            updateSourceCountText()
        }
        // With no collection ID no sources load, so submitting shows the source-required toast.
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    internal fun updateSourceCountText() {
        // All-selected needs a non-empty list: 0 of 0 shows the partial label with 0, 4 of 4 shows
        // the all label with 4, and 2 of 4 shows the partial label with 2. Only the sizes are
        // compared, not which sources were chosen.
        val isAllSelected = sourceItems.isNotEmpty() && selectedSources.size == sourceItems.size
        val labelRes = if (isAllSelected) R.string.nb_create_all_sources else R.string.nb_create_partial_sources
        (binding as CreateMindmapBinding).tvSourceLabel.text = getString(labelRes, selectedSources.size)
    }

    /**
     * Binds the inflated layout; every binding cast in this class expects this
     * CreateMindmapBinding.
     */
    override fun createAnimator(view: View): ViewBinding {
        return CreateMindmapBinding.bind(view)
    }
}
