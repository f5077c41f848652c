package cn.pelrodor.ai.notebook.impl.ui.studio.create

import androidx.viewbinding.ViewBinding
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
import viewbinding.ViewBinding
import appconfig.AccountInfoService

class CreateMindmapFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_mindmap

    private val studioViewModel: StudioViewModel by viewModels()
    private val sourcesViewModel: SourcesViewModel by viewModels()

    private lateinit var collectionId: String
    private var defaultQuery: String = ""
    private var queryPlaceholder: String = ""
    private var sourceItems: List<SourceItemBean> = emptyList()
    private var selectedSources: List<SourceItemBean> = emptyList()

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        applyWindowInsetsPadding(view)
        // A missing argument becomes an empty string, which skips the source load below.
        collectionId = arguments?.getString("collection_id").orEmpty()

        // Read the default query and its placeholder from the XMIND creation option's form fields
        val accountService: AccountInfoService = ServiceRegistry.firstOf(AccountInfoService::class.java)
        val xmindOption = accountService.getCreationOptions().find { it.type == "XMIND" }
        val formOptions = xmindOption?.formOptions
        if (!formOptions.isNullOrEmpty()) {
            for (option in formOptions) {
                // Entries that are not maps are skipped. If several are named "query", the last
                // one wins.
                val opt = option as? Map<*, *> ?: continue
                if (opt["name"] as? String == "query") {
                    defaultQuery = opt["defaultValue"] as? String ?: ""
                    queryPlaceholder = opt["placeholder"] as? String ?: ""
                }
            }
        } else {
            Log.w("CreateMindmapFragment", "XMIND formOptions empty")
        }

        binding<CreateMindmapBinding>().btnClose.setOnClickListener {
            requireActivity().finish()
        }

        // Sets the label before any sources arrive, using the empty initial lists.
        updateSourceCountText()
        binding<CreateMindmapBinding>().sourcePickerCard.setOnClickListener {
            CreateSourcePickerFragment.newInstance(
                CreateMindmapActivity::class.java,
                collectionId,
                selectedSources.map { it.id }
            ).apply {
                setListener(object : CreateSourcePickerFragment.OnSourcesSelectedListener {
                    override fun onSourcesSelected(sources: List<SourceItemBean>) {
                        selectedSources = sources
                        updateSourceCountText()
                    }
                })
            }.show(parentFragmentManager, CreateSourcePickerFragment.TAG)
        }

        binding<CreateMindmapBinding>().btnSubmit.setOnClickListener {
            // With nothing selected, every loaded source is sent. The toast appears only when both
            // lists are empty.
            val sources = selectedSources.takeIf { it.isNotEmpty() }?.map { it.id }
                ?: sourceItems.map { it.id }
            if (sources.isEmpty()) {
                showToast(getString(R.string.nb_mindmap_source_required))
                return@setOnClickListener
            }
            CreateGenerationBridge.startAutoGeneration(
                context = requireContext(),
                collectionId = collectionId,
                type = GenerationType.XMIND,
                imageSourceId = null,
                videoSourceId = null,
                sources = sources,
                query = binding<CreateMindmapBinding>().etQuery.text.toString(),
                prompt = null,
                regenerate = false
            )
            requireActivity().finish()
        }

        binding<CreateMindmapBinding>().etQuery.setText(defaultQuery)
        // An empty placeholder leaves the field's existing hint untouched.
        if (queryPlaceholder.isNotEmpty()) {
            binding<CreateMindmapBinding>().etQuery.hint = queryPlaceholder
        }

        sourcesViewModel.sources.observe(viewLifecycleOwner) {
            sourceItems = it
            // An empty selection, or one the same size as the previous list, counts as "all" and
            // follows each reload, while a partial pick is kept. Only sizes are compared.
            if (selectedSources.isEmpty() || selectedSources.size == sourceItems.size) {
                selectedSources = sourceItems
            }
            updateSourceCountText()
        }
        // Without a collection id nothing is loaded, so submit depends only on sources returned by
        // the picker.
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    private fun updateSourceCountText() {
        // The "all" label needs at least one loaded source, so an empty list shows the partial
        // label with 0.
        val isAllSelected = sourceItems.isNotEmpty() && selectedSources.size == sourceItems.size
        val labelRes = if (isAllSelected) R.string.nb_create_all_sources else R.string.nb_create_partial_sources
        binding<CreateMindmapBinding>().tvSourceLabel.text = getString(labelRes, selectedSources.size)
    }

    override fun createAnimator(view: View): ViewBinding {
        return CreateMindmapBinding.bind(view)
    }
}
