/*
 * Holds the chosen repository and branch, model and model sub item, and task and task sub item,
 * and builds the option lists offered for each. initOptions loads repositories on the IO
 * dispatcher and fetches every repository's branches concurrently as sub options. It then marks
 * the saved repository and branch and posts the list to repoListLiveData. Model and task options
 * are filled at once from the account service's cli config. The callback methods write the fields
 * by index: 0 for repository, 1 for model, 2 for task, and any other index falls back to the
 * repository slots.
 */
package cn.pelrodor.ai.home.impl.code

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.widget.DualOptionView.OptionModel
import app.ui.widget.DualOptionView.SubOptionModel

import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.network.model.isSuccess

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import appconfig.AccountInfoService

class CodeDataDelegate : CodeSelectionCallback {
    // 选择代码仓库，任务和模型数据 start --------------------------------------------------------------------
    var modelOptions: ArrayList<OptionModel> = ArrayList()
    var taskOptions: ArrayList<OptionModel> = ArrayList()
    var selectedRepo: String? = null
    var selectedModel: String? = null
    var selectedTask: String? = null
    var selectedBranch: String? = null
    var selectedModelSubitem: String? = null
    var selectedTaskSubitem: String? = null
    var repoListLiveData: MutableLiveData<CopyOnWriteArrayList<OptionModel>> = MutableLiveData()

    /**
     * Marks only the option whose tag matches. The sub tag is checked only under the chosen
     * option, so sub items of other options stay unchosen.
     */
    private fun markSelected(selectedTag: String?, selectedSubTag: String? = null, optionModels: List<OptionModel>?) {
        optionModels?.forEach {
            it.isChosen = it.tag == selectedTag
            if (it.hasSubMenu) {
                it.subOptions.forEach { sub ->
                    sub.isChosen = it.isChosen && sub.tag == selectedSubTag
                }
            }
        }
    }

    /**
     * A null item returns before any field changes.
     */
    override fun setSubSelection(topIndex: Int, subItem: String?) {
        subItem.run {
            this ?: return
            when (topIndex) {
                // 代码仓库
                0 -> selectedBranch = subItem
                // 模型
                1 -> selectedModelSubitem = subItem
                // 任务
                2 -> selectedTaskSubitem = subItem
                else -> selectedBranch = subItem
            }
        }
    }

    override fun setSelection(type: Int, subItem: String?) {
        subItem.run {
            this ?: return
            when (type) {
                // 代码仓库
                0 -> selectedRepo = subItem
                // 模型
                1 -> selectedModel = subItem
                // 任务
                2 -> selectedTask = subItem
                else -> selectedRepo = subItem
            }
        }
    }

    /**
     * Clears every task flag first, so at most one option stays chosen; a null item is stored as
     * an empty string, not null.
     */
    override fun selectTask(subItem: String?) {
        for (option in taskOptions) {
            option.isChosen = false
        }
        this.selectedTask = subItem ?: ""
        taskOptions.firstOrNull { it.tag == subItem }?.isChosen = true
    }

    fun initOptions(viewModel: FragmentViewModel) {
        // Local list, posted only after all branch requests finish.
        val tempList = CopyOnWriteArrayList<OptionModel>()
        viewModel.viewModelScope.launch {
            withContext(MainDispatchers.ioDispatcher) {
                val repositories = HomeRepository.getRepositoryList()
                // On a failed or empty response nothing is posted, so observers keep whatever
                // value they had.
                if (repositories == null || !repositories.success || repositories.data.isNullOrEmpty()) {
                    return@withContext
                }
                // Entries that are null or lack a name or owner are dropped; each remaining one
                // starts its own branch request, and these run concurrently inside the IO context.
                val deferreds: List<Deferred<OptionModel>> = repositories.data?.mapNotNull {
                    if (it != null && !it.repoName.isNullOrEmpty() && !it.owner.isNullOrEmpty()) {
                        async {
                            val optionModel = OptionModel(title = it.repoName ?: "", tag = it.repoName ?: "", hasSubMenu = true)
                            val branches = HomeRepository.getRepositoryBranchList(it.owner ?: "", it.repoName ?: "")
                            // A failed or empty branch response still lists the repository, just
                            // with no sub options.
                            branches?.let { brs ->
                                if (brs.isSuccess() && !brs.data.isNullOrEmpty()) {
                                    brs.data?.forEach { b ->
                                        optionModel.subOptions.add(SubOptionModel(title = b.name ?: "", tag = b.name ?: ""))
                                    }
                                }
                            }
                            optionModel
                        }
                    } else null
                } ?: emptyList()
                // awaitAll returns results in the order of repositories.data, so the list keeps
                // the server's order.
                tempList.addAll(deferreds.awaitAll())
                // Reads selectedRepo and selectedBranch when loading ends, so choices set
                // meanwhile are reflected.
                markSelected(selectedTag = selectedRepo, selectedSubTag = selectedBranch, optionModels = tempList)
                repoListLiveData.postOrSetValue(tempList)
            }
        }
        // models
        ServiceRegistry.firstOf(AccountInfoService::class.java).cliConfig.run {
            modelList?.forEach { modelOptions.add(OptionModel(title = it.label, tag = it.value)) }
            // A task number of 3 gets the title "3x" and keeps 3 as its tag.
            taskNum?.forEach { taskOptions.add(OptionModel(title = "${it}x", tag = it)) }
        }
        markSelected(selectedTag = selectedModel, selectedSubTag = selectedModelSubitem, optionModels = modelOptions)
        markSelected(selectedTag = selectedTask, selectedSubTag = selectedTaskSubitem, optionModels = taskOptions)
    }
}
