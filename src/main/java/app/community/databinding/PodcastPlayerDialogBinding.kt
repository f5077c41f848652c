/*
 * Binds the podcast player dialog layout to its fragment and view model. It maps the layout's
 * views into fields and routes seven numbered click callbacks to fragment, player and sharing
 * actions. It also pushes eight LiveData values from the view model into the views. Setters and
 * LiveData notifications never touch views: they only OR bits into mDirtyFlags and request a
 * rebind, and executeBindings later takes and clears those bits under the lock and rewrites just
 * the views whose bits are set. Each view group's mask joins its own LiveData bit with the
 * view-model bit 0x100 and the full-rebind bit 0x400, so a new view model or invalidateAll
 * refreshes everything, while click handlers read the fragment only when tapped.
 */
package app.community.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import callback.ClickListener
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import cn.pelrodor.ai.community.impl.ui.PodcastSpeedDialogFragment
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import app.media.AudioFocusHelper
import app.media.MediaPlayerManager
import app.registry.ServiceRegistry
import androidx.core.content.ContextCompat
import share.ShareProvider
import web.bridge.WebNavigator

/**
 * Slot indexes in bindings are fixed by the layout: the base class receives slots 1 to 12, init
 * takes slot 0 and slots 13 to 15, and slots 16 to 18 are the id-only views listed in
 * sViewsWithIds.
 */
class PodcastPlayerDialogBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : PodcastPlayerDialogBindingBase(
    bindingComponent,
    view,
    bindings[10] as SeekBar,
    bindings[4] as ImageView,
    bindings[5] as RoundCornerImageView,
    bindings[2] as TextView,
    bindings[11] as TextView,
    bindings[1] as ImageView,
    bindings[3] as TextView,
    bindings[7] as NestedScrollView,
    bindings[8] as TextView,
    bindings[6] as TextView,
    bindings[9] as ImageView,
    bindings[12] as TextView
), ClickListener.Listener {

    /**
     * mapBindings walks the inflated view and fills an array of 19 slots, one per bound or
     * id-listed view, before the private constructor casts them.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 19, null, sViewsWithIds)
    )

    // Bits 0-7 track the observed LiveData fields, 0x100 the view model, 0x200 the fragment, 0x400 a full rebind.
    var mDirtyFlags = -1L
    /**
     * These three buttons are held here rather than in the base class; init fills them from slots
     * 13 to 15.
     */
    val shareButton: ImageView
    val playPauseButton: ImageView
    val speedButton: ImageView
    /**
     * There is one listener per click id, and each calls back into onClick with its number; they
     * are created once in init and attached only on a full rebind.
     */
    val mCallback3: ClickListener
    val mCallback6: ClickListener
    val mCallback4: ClickListener
    val mCallback7: ClickListener
    val mCallback1: ClickListener
    val mCallback5: ClickListener
    val mCallback2: ClickListener

    init {
        // Resets each mapped view's tag to null now that mapBindings has located the views.
        seekBar.setTag(null)
        closeButton.setTag(null)
        coverImage.setTag(null)
        tabCover.setTag(null)
        positionTextView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        shareButton = bindings[13] as ImageView
        shareButton.setTag(null)
        playPauseButton = bindings[14] as ImageView
        playPauseButton.setTag(null)
        speedButton = bindings[15] as ImageView
        speedButton.setTag(null)
        backButton.setTag(null)
        tabOriginalText.setTag(null)
        textScrollView.setTag(null)
        textContentView.setTag(null)
        titleTextView.setTag(null)
        textShadowView.setTag(null)
        durationTextView.setTag(null)
        setRootTag(view)
        mCallback3 = ClickListener(this, 3)
        mCallback6 = ClickListener(this, 6)
        mCallback4 = ClickListener(this, 4)
        mCallback7 = ClickListener(this, 7)
        mCallback1 = ClickListener(this, 1)
        mCallback5 = ClickListener(this, 5)
        mCallback2 = ClickListener(this, 2)
        // Replaces the initial -1 flags with just 0x400, so the first executeBindings runs every
        // section and attaches the click listeners.
        invalidateAll()
    }

    /**
     * Clicks 2 and 3 (the tabs) go to onClickCallback, the others to onActionCallback.
     */
    override fun onClick(sourceId: Int) {
        if (sourceId == 2 || sourceId == 3) onClickCallback(sourceId) else onActionCallback(sourceId)
    }

    /**
     * Handles the debounced buttons by id: 1 back, 4 close, 5 share, 6 play/pause, 7 speed,
     * matching the listeners attached in executeBindings. Every branch does nothing when no
     * fragment is set.
     */
    fun onActionCallback(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    // Back dismisses the dialog first and then runs the fragment's optional
                    // dismiss callback; this branch does not touch the player.
                    currentFragment.dismiss()
                    val dismissCallback = currentFragment.onDismissCallback
                    if (dismissCallback != null) {
                        dismissCallback.invoke()
                    }
                }
            }
            4 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    currentFragment.dismiss()
                    // Unlike back, close also empties the player's playlist after dismissing.
                    MediaPlayerManager.clearPlaylist()
                }
            }
            5 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    // The share link joins the web navigator's base URL with the media id; for
                    // example, base B and id 42 give B/podcast/42.
                    val baseUrl = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
                    val id = currentFragment.viewModel.mediaData.id
                    val shareProvider = ServiceRegistry.firstOf(ShareProvider::class.java)
                    val activity = currentFragment.activity
                    // A host activity that is not a BaseActivity is passed as null.
                    shareProvider.shareNative(
                        activity as? BaseActivity,
                        NativeShareParams(url = "$baseUrl/podcast/$id", enableReport = false)
                    )
                }
            }
            6 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    val audioPlayer = MediaPlayerManager.player
                    // Toggles on the player's own isPlaying state, not on the LiveData.
                    if (audioPlayer.isPlaying) {
                        MediaPlayerManager.pausePlayback()
                    } else {
                        // Resuming asks for audio focus before setting playWhenReady, then tells
                        // the view model that playback started.
                        AudioFocusHelper.requestFocus()
                        audioPlayer.playWhenReady = true
                        currentFragment.viewModel.onPlaybackStarted()
                    }
                    // Writes the player's state back into the LiveData; onFieldChange turns that
                    // into bit 0x20, and the next rebind swaps the play/pause icon.
                    currentFragment.viewModel.isPlayingLiveData.value = audioPlayer.isPlaying
                }
            }
            7 -> {
                val currentFragment: Fragment? = fragment
                if (currentFragment != null) {
                    // A new speed dialog is created on each tap and shown in the player fragment's
                    // child fragment manager under a fixed tag.
                    val changeSpeedDialogFragment = PodcastSpeedDialogFragment()
                    changeSpeedDialogFragment.show(
                        currentFragment.childFragmentManager,
                        "PodcastChangeSpeedDialog"
                    )
                }
            }
        }
    }

    /**
     * Tab clicks only ask the fragment to switch tabs; the views change only through the
     * selectedTab LiveData that executeBindings reads.
     */
    fun onClickCallback(sourceId: Int) {
        when (sourceId) {
            2 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    currentFragment.selectTab(PodcastPlayerDialogFragment.Tab.CoverImage)
                }
            }
            3 -> {
                val currentFragment = fragment
                if (currentFragment != null) {
                    currentFragment.selectTab(PodcastPlayerDialogFragment.Tab.OriginalText)
                }
            }
        }
    }

    /**
     * Copies and clears mDirtyFlags under the lock, so bits set by a change arriving mid-pass
     * survive for the next pass. Each LiveData section runs only if its own bit, 0x100 or 0x400 is
     * set. It re-registers the observer on the current view model's LiveData and reads the value,
     * falling back to null or 0 when there is no view model.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val playerViewModel = viewModel
        var positionText: String? = null
        val textVisibility: Int
        val textContent: String?
        val position: Int
        val playPauseDrawable: Drawable?
        val title: String?
        val coverVisibility: Int
        val durationText: String?
        val duration: Int
        var tabVisibility: Int
        // The mask 0x5ff covers all LiveData bits, the view model and a full rebind, but not the
        // fragment bit 0x200. When only the fragment changed, the else branch fills defaults and
        // no view setter below runs, because every later mask misses too.
        if ((dirtyFlags and 0x5ffL) != 0L) {
            val selectedTabFlags = dirtyFlags and 0x501L
            tabVisibility = View.GONE
            if (selectedTabFlags != 0L) {
                val selectedTab = playerViewModel?.selectedTab
                updateLiveDataRegistration(0, selectedTab)
                val tab = selectedTab?.value
                // A null view model or tab makes both checks false, so both panes end up GONE;
                // otherwise exactly one of the cover or text panes is VISIBLE.
                val isOriginalText = tab == PodcastPlayerDialogFragment.Tab.OriginalText
                val isCoverImage = tab == PodcastPlayerDialogFragment.Tab.CoverImage
                if (selectedTabFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (isOriginalText) 4096L else 2048L)
                }
                if ((dirtyFlags and 0x501L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (isCoverImage) 65536L else 32768L)
                }
                textVisibility = if (isOriginalText) View.VISIBLE else View.GONE
                coverVisibility = if (isCoverImage) View.VISIBLE else View.GONE
            } else {
                textVisibility = View.VISIBLE
                coverVisibility = View.VISIBLE
            }
            if ((dirtyFlags and 0x502L) != 0L) {
                val durationTextLiveData = playerViewModel?.durationText
                updateLiveDataRegistration(1, durationTextLiveData)
                durationText = durationTextLiveData?.value
            } else {
                durationText = null
            }
            val textContentFlags = dirtyFlags and 0x504L
            if (textContentFlags != 0L) {
                val textContentLiveData = playerViewModel?.textContentLiveData
                updateLiveDataRegistration(2, textContentLiveData)
                textContent = textContentLiveData?.value
                val isTextContentEmpty = TextUtils.isEmpty(textContent)
                if (textContentFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (isTextContentEmpty) 262144L else 131072L)
                }
                // The original-text tab stays GONE unless the text is non-empty; for example, null
                // or an empty string hides the tab.
                if (!isTextContentEmpty) {
                    tabVisibility = View.VISIBLE
                }
            } else {
                textContent = null
                tabVisibility = View.VISIBLE
            }
            if ((dirtyFlags and 0x508L) != 0L) {
                val durationLiveData = playerViewModel?.durationSeconds
                updateLiveDataRegistration(3, durationLiveData)
                // A missing duration or position defaults to 0, which leaves the seek bar at max 0
                // and progress 0.
                duration = durationLiveData?.value ?: 0
            } else {
                duration = 0
            }
            if ((dirtyFlags and 0x510L) != 0L) {
                val positionLiveData = playerViewModel?.positionSeconds
                updateLiveDataRegistration(4, positionLiveData)
                position = positionLiveData?.value ?: 0
            } else {
                position = 0
            }
            val isPlayingFlags = dirtyFlags and 0x520L
            if (isPlayingFlags != 0L) {
                val isPlayingLiveData = playerViewModel?.isPlayingLiveData
                updateLiveDataRegistration(5, isPlayingLiveData)
                // safeUnbox turns a null Boolean into false, so the play icon shows until playing
                // is reported.
                val isPlaying = ViewDataBinding.safeUnbox(isPlayingLiveData?.value)
                if (isPlayingFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (isPlaying) 16384L else 8192L)
                }
                val context: Context
                val drawableId: Int
                if (isPlaying) {
                    context = playPauseButton.getContext()
                    drawableId = R.drawable.player_pause_ic
                } else {
                    context = playPauseButton.getContext()
                    drawableId = R.drawable.player_play_ic
                }
                // The icon is resolved against the button's own context.
                playPauseDrawable = ContextCompat.getDrawable(context, drawableId)
            } else {
                playPauseDrawable = null
            }
            if ((dirtyFlags and 0x540L) != 0L) {
                val titleLiveData = playerViewModel?.titleLiveData
                updateLiveDataRegistration(6, titleLiveData)
                title = titleLiveData?.value
            } else {
                title = null
            }
            if ((dirtyFlags and 0x580L) != 0L) {
                val positionTextLiveData = playerViewModel?.positionText
                updateLiveDataRegistration(7, positionTextLiveData)
                // If the view model or its positionText LiveData is null, positionText stays null
                // and the position text is cleared.
                if (positionTextLiveData != null) {
                    positionText = positionTextLiveData.value
                }
            }
        } else {
            positionText = null
            textContent = null
            playPauseDrawable = null
            title = null
            durationText = null
            coverVisibility = View.VISIBLE
            textVisibility = View.VISIBLE
            duration = 0
            tabVisibility = View.VISIBLE
            position = 0
        }
        // Max is applied before progress because ProgressBar clamps progress to max. For example,
        // with old max 0, duration 300 and position 120, setting progress first would clamp 120 to
        // 0.
        if ((dirtyFlags and 0x508L) != 0L) {
            seekBar.setMax(duration)
        }
        if ((dirtyFlags and 0x510L) != 0L) {
            val progressBar: ProgressBar = seekBar
            // Skips setProgress when the bar already shows that value.
            if (position != progressBar.getProgress()) {
                progressBar.setProgress(position)
            }
        }
        // The listeners depend only on the fixed callback fields, so they are attached once per
        // full rebind; the two tabs get plain listeners and the other five buttons get debounced
        // ones.
        if ((dirtyFlags and 0x400L) != 0L) {
            ClickHelper.setDebouncedClickListener(closeButton, mCallback4)
            tabCover.setOnClickListener(mCallback2)
            ClickHelper.setDebouncedClickListener(shareButton, mCallback5)
            ClickHelper.setDebouncedClickListener(playPauseButton, mCallback6)
            ClickHelper.setDebouncedClickListener(speedButton, mCallback7)
            ClickHelper.setDebouncedClickListener(backButton, mCallback1)
            tabOriginalText.setOnClickListener(mCallback3)
        }
        // The cover pane is the cover image plus the title, and the text pane is the scroll view
        // plus its shadow.
        if ((dirtyFlags and 0x501L) != 0L) {
            coverImage.setVisibility(coverVisibility)
            textScrollView.setVisibility(textVisibility)
            titleTextView.setVisibility(coverVisibility)
            textShadowView.setVisibility(textVisibility)
        }
        if ((dirtyFlags and 0x580L) != 0L) {
            TextViewBindingAdapter.setText(positionTextView, positionText)
        }
        if ((dirtyFlags and 0x520L) != 0L) {
            playPauseButton.setImageDrawable(playPauseDrawable)
        }
        // The tab's visibility and the text are written together because both come from
        // textContentLiveData.
        if ((dirtyFlags and 0x504L) != 0L) {
            tabOriginalText.setVisibility(tabVisibility)
            TextViewBindingAdapter.setText(textContentView, textContent)
        }
        if ((dirtyFlags and 0x540L) != 0L) {
            TextViewBindingAdapter.setText(titleTextView, title)
        }
        if ((dirtyFlags and 0x502L) != 0L) {
            TextViewBindingAdapter.setText(durationTextView, durationText)
        }
    }

    /**
     * Returns true while any bit is set, including the fragment-only bit.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Overwrites the flags rather than ORing into them, leaving just 0x400, which every section's
     * mask includes.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L
        }
        requestRebind()
    }

    /**
     * Maps observer slot N, as registered by updateLiveDataRegistration(N, ...), to dirty bit 1
     * shl N; for example, slot 5 (isPlaying) sets 0x20. Only fieldId 0 counts: returning true asks
     * for a rebind, while any other fieldId or any slot above 7 returns false.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                    }
                    return true
                }
                return false
            }
            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                    }
                    return true
                }
                return false
            }
            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                    return true
                }
                return false
            }
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                    return true
                }
                return false
            }
            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Bit 0x100 is in every section mask, so a new view model makes every LiveData be read again
     * and moves its observer to the new instance.
     */
    override fun setViewModel(viewModel: PodcastPlayerDialogFragment.PodcastPlayerViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Bit 0x200 feeds no view section, because the fragment is only read by the click handlers.
     */
    override fun setFragment(fragment: PodcastPlayerDialogFragment?) {
        this.fragment = fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // Lists the ids of views with no bound data, placed in slots 16 to 18 after the bound
            // views so that mapBindings can find them.
            sViewsWithIds.put(R.id.topbar, 16)
            sViewsWithIds.put(R.id.tabContainer, 17)
            sViewsWithIds.put(R.id.podcastControlContainer, 18)
        }
    }

    /**
     * Always returns false, so nothing can be set through the generic variable setter.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
