/*
 * Shows the creations of one collection in two modes, chosen by fragment arguments.
 * setupKeyboardHelper reads the arguments, binds the list and wires observers. In shared mode it
 * hides the personal header, grid and manage controls. onResume loads data. In personal mode it
 * also reloads quota and starts a poll loop that refetches creations every 4 seconds while any is
 * "processing" or "waiting"; onPause cancels that loop. The creations LiveData feeds the list
 * adapter in both modes, and animators collected while the view lives are cancelled in
 * onDestroyView.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.databinding2.CreationsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.registry.ServiceRegistry
import androidx.viewbinding.ViewBinding
import app.notebook.list.MyCreationAdapter
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.ViewClickDispatcher
import appconfig.AccountInfoService

/**
 * Studio Tab 页面 Fragment。
 *
 * - 个人模式：顶部区块（标题行 + 剩余额度 + 创作网格）+ 创作列表，页面可见时轮询进行中的创作。
 * - 共享模式：隐藏顶部区块与"我的创作"标题，仅加载分享者的创作列表。
 */
class StudioTabFragment : BaseFragment() {
    /**
     * Assigned in setupKeyboardHelper; onResume checks isInitialized first, so it never reads this
     * before setup has run.
     */
    internal lateinit var collectionId: String

    // 是否为共享模式（从 Arguments 读取）
    internal var isSharedMode = false

    // 分享者用户 ID（共享模式下加载创作用）
    private var ownerUserId: String = ""

    override fun getLayoutResId(): Int = R.layout.nb_fragment_studio

    /**
     * Scoped to this fragment, so the quota and creations state survive view recreation but not
     * removal of the fragment.
     */
    internal val viewModel by viewModels<StudioViewModel>()

    /** 创作选项（后台 creationOptions 配置）。 */
    internal var creationOptions: List<CreationOption> = emptyList()

    /** 创作列表 adapter */
    internal val myCreationAdapter = MultiTypeAdapter().apply {
        // A tap opens the finished creation's viewer; retry re-runs a failed one.
        register(MyCreationAdapter.CreationItem::class.java as Class<Any>, MyCreationAdapter(CreationActionCallback(this@StudioTabFragment, 0), CreationListObserver(this@StudioTabFragment, 0)))
    }

    private val viewBinding: CreationsBinding
        get() = binding as CreationsBinding

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)

        // 读取参数
        collectionId = arguments?.getString(ARG_COLLECTION_ID) ?: ""
        // Missing arguments fall back to personal mode with an empty collection id, and onResume
        // then loads nothing.
        isSharedMode = arguments?.getBoolean(ARG_IS_SHARED, false) ?: false
        ownerUserId = arguments?.getString(ARG_OWNER_USER_ID) ?: ""

        // 创作列表使用纵向 LinearLayoutManager
        viewBinding.myCreationList.setLayoutManager(LinearLayoutManager(requireContext()))

        viewBinding.myCreationList.setAdapter(myCreationAdapter)

        // 共享模式隐藏顶部标题行、创作网格和"我的创作"标题
        if (isSharedMode) {
            viewBinding.creationTopHeader.setVisibility(View.GONE)
            viewBinding.creationGrid.setVisibility(View.GONE)
            viewBinding.myCreationsHeader.setVisibility(View.GONE)
        } else {
            // The options are only read in personal mode, so in shared mode they stay an empty
            // list.
            creationOptions = ServiceRegistry.firstOf(AccountInfoService::class.java).creationOptions
            if (creationOptions.isEmpty()) {
                Log.w(TAG, "creationOptions config empty, top grid will be hidden")
            }

            // 额度明细入口
            viewBinding.quotaDetailEntry.setOnClickListener(ViewClickDispatcher(this, 6))

            // "Manage" opens the creation manage sheet when creations exist; the tag lookup keeps
            // repeated taps from stacking a second sheet.
            viewBinding.myCreationManage.setOnClickListener {
                val creations = viewModel.creations.value
                // The sheet opens only when the list has items, and only if no sheet with this tag
                // is already attached to the child fragment manager.
                if (!creations.isNullOrEmpty() && childFragmentManager.findFragmentByTag("CreationManageSheet") == null) {
                    val sheet = CreationManageSheet()
                    sheet.creations = creations
                    // The sheet's callback passes the chosen creations, together with this page's
                    // collectionId, to deleteCreations.
                    sheet.loginHelper = { selected -> viewModel.deleteCreations(collectionId, selected) }
                    sheet.show(childFragmentManager, "CreationManageSheet")
                }
            }

            val quotaEntry = viewBinding.quotaDetailEntry
            // Setting isSelected is deferred with post, so it runs on a later pass of the message
            // loop after the view has been attached.
            quotaEntry.post { quotaEntry.isSelected = true }

            // 空状态点击重新加载创作列表
            viewBinding.creationEmptyState.setOnClickListener {
                // Launched in the view's lifecycle scope, so a reload still in flight is cancelled
                // when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { viewModel.loadCreationsAwait(collectionId) }
            }
        }

        // 额度数据观察（仅个人模式）
        if (!isSharedMode) {
            // A null quota hides the detail entry. The grid is rebuilt on every quota change,
            // including null.
            viewModel.quotaInfo.observe(viewLifecycleOwner) { quota ->
                viewBinding.quotaDetailEntry.setVisibility(if (quota != null) View.VISIBLE else View.GONE)
                // Rebuilds the creation grid from the creation options, disabling used-up types.
                CallbackDispatcher(this, 14).invoke(quota)
            }
        }

        // 创作数据变化（个人/共享均触发）
        viewModel.creations.observe(viewLifecycleOwner) { creations ->
            myCreationAdapter.items = creations.map { MyCreationAdapter.CreationItem(it) }
            // Each creation is wrapped in a new CreationItem and the whole list is rebound, since
            // no diff is computed.
            myCreationAdapter.notifyDataSetChanged()
        }
    }

    override fun createAnimator(view: View): ViewBinding {
        return CreationsBinding.bind(view)
    }

    override fun onDestroyView() {
        // Animators are cancelled and the list cleared before the view goes away, so no animation
        // keeps running on a destroyed view.
        for (a in this.animators) a.cancel()
        this.animators.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Polling runs only while the page is resumed; onResume starts a fresh loop.
        cancelCreationPolling()
    }

    override fun onResume() {
        super.onResume()
        if (::collectionId.isInitialized && collectionId.length > 0) {
            if (isSharedMode) {
                // Shared mode does a single load with no quota request and no polling.
                viewLifecycleOwner.lifecycleScope.launch { viewModel.loadSharedCreationsAwait(ownerUserId, collectionId) }
            } else {
                viewModel.loadQuotaInfo()
                // Any earlier loop is cancelled first, so at most one poll job runs at a time.
                cancelCreationPolling()
                Log.d(TAG, "creationPoll: start (collectionId=" + collectionId + ")")

                // 创作轮询：有 processing/waiting 时每 4 秒刷新，全部结束后停止。onPause 时取消，onResume 重启。
                creationPollJob = viewLifecycleOwner.lifecycleScope.launch {
                    if (!isActive) return@launch
                    // Example: a first fetch of [done, processing] finds one running item, so the
                    // loop waits 4s and refetches. A second fetch of [done, done] ends the loop.
                    // An empty list ends it at once.
                    var creations = viewModel.loadCreationsAwait(collectionId)
                    while (true) {
                        var hasRunning = false
                        for (c in creations) {
                            if (c.status == "processing" || c.status == "waiting") {
                                hasRunning = true
                                break
                            }
                        }
                        Log.d(
                            TAG,
                            "creationPoll: fetched " + creations.size + " items, hasRunning=" + hasRunning
                        )
                        if (!hasRunning) {
                            Log.d(TAG, "creationPoll: all terminal, stop")
                            break
                        }
                        delay(4000L)
                        // delay already throws on cancellation; this check also ends the loop if
                        // the job was cancelled without the delay noticing.
                        if (!isActive) break
                        creations = viewModel.loadCreationsAwait(collectionId)
                    }
                }
            }
        }
    }

    /**
     * The log is only written when a loop was actually running; cancel and reset are also done
     * when the job is null or already finished.
     */
    private fun cancelCreationPolling() {
        if (creationPollJob?.isActive == true) {
            Log.d(TAG, "creationPoll: cancel (page invisible / view destroyed)")
        }
        creationPollJob?.cancel()
        creationPollJob = null
    }

    /** 创作轮询任务 */
    private var creationPollJob: Job? = null

    /** 创作按钮动画，视图销毁时统一取消 */
    internal val animators = ArrayList<ObjectAnimator>()

    companion object {
        // These keys must match the ones used when the arguments bundle for this fragment is
        // built.
        private const val ARG_COLLECTION_ID = "collection_id"
        private const val ARG_IS_SHARED = "is_shared"
        // 分享者用户 ID
        private const val ARG_OWNER_USER_ID = "owner_user_id"

        private const val TAG = "StudioTabFragment"
    }
}
