/*
 * Handles two kinds of studio tab events, picked by the constructor type. With type 0 it asks the
 * fragment's view model to retry one creation and reports the outcome through a
 * CreationActionCallback of type 1. With any other type it takes the latest creation list and
 * redraws the my-creations section. Both paths read state owned by the fragment: collectionId,
 * viewModel, binding, adapter and shared mode.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.view.View

import androidx.camera.camera2.internal.PostedViewTask

import app.databinding2.CreationsBinding

import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean

import app.notebook.list.MyCreationAdapter
import functions.Callback1

/**
 * 创作列表回调
 * type 0：重试创作；其他：创作列表数据观察
 */
public class CreationListObserver(
    private val fragment: StudioTabFragment,
    private val type: Int
) : Callback1<Any?, Any?> {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                val model = data as NotebookCreationBean
                val retryContentId = model.contentId ?: ""
                // A creation with a null or blank content id is silently not retried.
                if (retryContentId.isBlank()) {
                    return
                }
                fragment.viewModel.retryCreation(fragment.collectionId, retryContentId, CreationActionCallback(fragment, 1))
            }
            else -> {
                val creations = data as List<NotebookCreationBean>

                // The fragment's binding must be a CreationsBinding here, or the cast fails.
                val binding = fragment.binding as CreationsBinding
                val adapter = fragment.myCreationAdapter

                // In shared mode the header and manage button are left untouched. Otherwise three
                // creations give the with-count string filled with 3, and the manage button hides
                // when the list is empty.
                if (!fragment.isSharedMode) {
                    val sectionTitle = if (creations.isEmpty()) {
                        fragment.getString(R.string.nb_section_my_creations)
                    } else {
                        fragment.getString(R.string.nb_section_my_creations_with_count, creations.size)
                    }
                    binding.myCreationsHeader.text = sectionTitle
                    binding.myCreationManage.visibility = if (creations.isEmpty()) View.GONE else View.VISIBLE
                }

                if (creations.isEmpty()) {
                    binding.myCreationList.visibility = View.GONE
                    // The empty-state view appears only outside shared mode, so a shared notebook
                    // with no creations shows neither list nor placeholder.
                    binding.creationEmptyState.visibility = if (fragment.isSharedMode) View.GONE else View.VISIBLE
                    // The adapter is cleared even though the list is hidden, so no stale rows
                    // reappear when the list is shown again.
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                    binding.myCreationList.post(PostedViewTask(fragment, 15, binding.myCreationList))
                } else {
                    binding.myCreationList.visibility = View.VISIBLE
                    binding.creationEmptyState.visibility = View.GONE
                    // Each bean is wrapped one to one, so rows keep the list's order.
                    val items = creations.map { creation ->
                        MyCreationAdapter.CreationItem(creation)
                    }
                    
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                    
                    binding.myCreationList.post(PostedViewTask(fragment, 15, binding.myCreationList))
                }
            }
        }
    }
}
