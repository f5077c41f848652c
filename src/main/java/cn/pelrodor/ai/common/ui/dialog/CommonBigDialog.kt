/*
 * A configurable dialog fragment whose texts, colours, backgrounds, icon, layout and callbacks all
 * come from the mutable config object, which callers fill before showing it. onCreate adds the
 * instance to the hosting BaseActivity's dialog registry. onCreateView inflates the layout and
 * applies each config field that differs from its -1 or empty default, and onStart sizes and
 * places the window. showIfAbsent either shows the dialog at once or queues it in the registry's
 * pending deque, and onDismiss takes the next queued entry and shows it, so registered dialogs of
 * this kind appear one after another. Button clicks and cancels are routed to the config
 * callbacks.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.view.blurview.BlurView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import app.ui.widget.BaseDialogFragment2
import app.ui.widget.DialogEntry
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque

open class CommonBigDialog : BaseDialogFragment2(), View.OnClickListener {

    /**
     * Text, colour, icon and background fields are applied only in onCreateView, so setting them
     * after the view is built does not change the views; the callbacks and flags are read when
     * each event happens.
     */
    var config = Config2()

    /**
     * Holder of dialog settings; -1 for an Int and an empty string mean keep the layout's own
     * value, and onCreateView checks each field for this before applying it.
     */
    class Config2 {
        var title: String = ""
        var description: String = ""
        var iconRes: Int = -1
        var backgroundIconRes: Int = -1
        var backgroundRes: Int = -1
        var confirmText: String = ""
        var cancelText: String = ""
        var confirmColor: Int = -1
        var cancelColor: Int = -1
        var titleColor: Int = -1
        var descriptionColor: Int = -1
        var confirmBackgroundRes: Int = -1
        var cancelBackgroundRes: Int = -1

        /**
         * Window width in pixels; values up to 20% of the screen width fall back to 80% of it.
         */
        var width: Int = -1
        // Passed to the window in onStart, where the window is also shifted by a fixed negative y
        // offset.
        var gravity: Int = Gravity.CENTER

        /**
         * When set, the window width wraps its content instead of using [width].
         */
        var fullWidth: Boolean = false
        // Read only in onCancel: when true, cancelCallback runs on a system cancel; the tv_no
        // button runs cancelCallback whatever this is set to.
        var cancelOnBack: Boolean = true
        // False leaves the dialog open after tv_yes, so the confirm callback decides when to close
        // it.
        var dismissOnConfirm: Boolean = true
        // The dialog ignores the return values of these callbacks.
        var confirmCallback: (() -> Any?)? = null
        var cancelCallback: (() -> Any?)? = null
        // Runs last in onCreateView with the inflated root, after every config field has been
        // applied, so it can override them or bind extra views.
        var viewCallback: ((View) -> Unit)? = null

        /**
         * A layout that replaces the dialog's own (getLayoutId) when set; -1 keeps the own one.
         */
        var viewId: Int = -1

        /** False keeps the dialog open on a touch outside it. */
        var canCancelOnTouchOutSide: Boolean = true

        /** Set by a confirm handler once it has accepted the input. */
        var confirmed: Boolean = false

        /** False keeps the dialog open on Back (and on a touch outside). */
        var canInterceptKey: Boolean = true
        // Invoked from onCreate before registration, so it fires once per fragment creation,
        // before any view exists.
        var showCallback: (() -> Any?)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config.showCallback?.invoke()
        (activity as? BaseActivity)?.dialogRegistry?.run {
            // Register this dialog with the hosting activity only once.
            if (dialogs!!.any { it?.get() == this@CommonBigDialog }) {
                // Because run is inline, this returns from onCreate itself; it only skips adding a
                // duplicate entry.
                return
            }
            // Held weakly so the registry does not keep a closed fragment alive; showIfAbsent
            // later prunes entries that were cleared or are no longer added.
            dialogs!!.add(WeakReference(this@CommonBigDialog))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Cancelling by back or outside touch is enabled unless the config turns it off.
        // cancelOnBack only decides whether cancelCallback runs.
        isCancelable = config.canInterceptKey
        dialog?.setCanceledOnTouchOutside(config.canCancelOnTouchOutSide)
        // A replacement layout receives the config only for the ids it shares with the default
        // one, because every lookup below is null-safe and is skipped when an id is missing.
        val view = inflater.inflate(if (config.viewId != -1) config.viewId else getLayoutId(), container)
        if (config.backgroundRes != -1) {
            val backIv = view.findViewById<BlurView>(R.id.backgroundIv)
            backIv?.setBackgroundResource(config.backgroundRes)
        }
        // The blur source is the first child of the activity's content frame, so the dialog blurs
        // the activity's own UI, with the dialog window's decor background as the frame
        // background; an empty content frame means no blur is set up.
        val rootView = dialog?.window?.decorView?.background
        val viewGroup =
            requireActivity().findViewById<FrameLayout>(android.R.id.content)?.takeIf {
                it.childCount > 0
            }?.getChildAt(0) as? ViewGroup
        if (viewGroup != null) {
            view.findViewById<BlurView>(R.id.backgroundIv)?.setupWith(viewGroup)?.apply {
                blurRadius = 8f
                background = rootView
            }
        }

        if (config.iconRes != -1) {
            view.findViewById<ImageView>(R.id.iv_logo)?.setImageResource(config.iconRes)
        }

        // The title keeps the layout's text when config.title is empty, and colour values go
        // through AppUtils.getAppColor instead of being used directly.
        view.findViewById<TextView>(R.id.tv_title)?.let { textView ->
            if (config.title.isNotEmpty()) {
                textView.text = config.title
            }
            if (config.titleColor != -1) {
                textView.setTextColor(AppUtils.getAppColor(config.titleColor))
            }
        }

        view.findViewById<TextView>(R.id.tv_desc)?.let { textView ->
            if (config.description.isNotEmpty()) {
                // The description is made visible only when it is non-empty; otherwise the
                // layout's own visibility stays.
                textView.visibility = View.VISIBLE
                textView.text = config.description
            }
            if (config.descriptionColor != -1) {
                textView.setTextColor(AppUtils.getAppColor(config.descriptionColor))
            }
        }

        view.findViewById<TextView>(R.id.tv_yes)?.let { textView ->
            if (config.confirmText.isNotEmpty()) {
                textView.text = config.confirmText
            }
            if (config.confirmColor != -1) {
                textView.setTextColor(AppUtils.getAppColor(config.confirmColor))
            }
            if (config.confirmBackgroundRes != -1) {
                textView.setBackgroundResource(config.confirmBackgroundRes)
            }
            // Both buttons share this fragment as their listener, and onClick tells them apart by
            // view id.
            textView.setOnClickListener(this)
        }
        view.findViewById<TextView>(R.id.tv_no)?.let { textView ->
            if (config.cancelText.isNotEmpty()) {
                textView.text = config.cancelText
            }
            if (config.cancelColor != -1) {
                textView.setTextColor(AppUtils.getAppColor(config.cancelColor))
            }
            if (config.cancelBackgroundRes != -1) {
                textView.setBackgroundResource(config.cancelBackgroundRes)
            }
            textView.setOnClickListener(this)
        }
        config.viewCallback?.invoke(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Example with a screen width of 1080: width 200 is not above 216, so it becomes 864,
            // while 900 stays 900; the default -1 always falls back to 80%.
            val width = if (config.width > 0.2 * ScreenUtils.screenWidth) config.width else
                ScreenUtils.screenWidth.toFloat() * 0.8f
            setLayout(if (config.fullWidth) ViewGroup.LayoutParams.WRAP_CONTENT else width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(config.gravity)
            // The resize mode lets the window shrink when the keyboard opens, for layouts that
            // contain input.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            with(getAttributes()) {
                // Raises the window by the T50 dimension in pixels, measured from the position
                // that gravity gives.
                this.y = -AndroidUtils.getDimenPx(R.dimen.T50)
                setAttributes(this)
            }
        }
    }

    /**
     * Shows the dialog right away when no other registered dialog is showing,
     * otherwise queues it until the current one is dismissed.
     */
    override fun showIfAbsent(
        activity: BaseActivity?,
        tag: String?,
        priority: Boolean,
    ): BaseDialogFragment2? {
        // Without a host nothing is shown and null is returned.
        if (activity == null) {
            return null
        }
        // A fragment already present under this tag is reused: this instance is dropped and the
        // existing one is shown again only if it is neither added nor showing.
        val dialogFragment = activity.supportFragmentManager.findFragmentByTag(tag)
        if (dialogFragment == null) {
            activity.dialogRegistry.run {
                // Drops entries whose fragment was collected or is no longer added, so only live
                // dialogs block this one.
                dialogs!!.removeAll {
                    var fragment = it?.get()
                    fragment == null || !fragment.isAdded
                }
                if (dialogs!!.isEmpty()) {
                    show(activity.supportFragmentManager, tag)
                    // This is the only path that returns this instance; the queued and reuse paths
                    // return null.
                    return this@CommonBigDialog
                } else {
                    if (pendingDialogs == null) {
                        pendingDialogs = ConcurrentLinkedDeque()
                    }
                    // priority puts the entry at the head, so the next onDismiss shows it first;
                    // otherwise it waits behind earlier entries.
                    if (priority) {
                        pendingDialogs?.addFirst(
                            DialogEntry(
                                tag = tag.orEmpty(),
                                dialog = WeakReference(this@CommonBigDialog)
                            )
                        )
                    } else {
                        pendingDialogs?.add(
                            DialogEntry(
                                tag = tag.orEmpty(),
                                dialog = WeakReference(this@CommonBigDialog)
                            )
                        )
                    }
                }
            }
        } else {
            val dialog = dialogFragment as? BaseDialogFragment2 ?: return null
            if (!dialog.isAdded && (dialog.dialog?.isShowing != true || dialog.isRemoving)) {
                // Only this instance's arguments are copied into the existing fragment; its config
                // is not carried over, and nothing is copied when the existing fragment has no
                // arguments.
                dialog.arguments?.putAll(this.arguments)
                dialog.show(activity.supportFragmentManager, tag)
            }
        }
        return null
    }

    open fun getLayoutId() = R.layout.dialog_common_big


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? BaseActivity)?.run host@{
            this.removeDialog(this@CommonBigDialog)
            dialogRegistry.run {
                if (pendingDialogs?.isEmpty() == false) {
                    // Takes the head entry and passes it to showIfAbsent without priority; if its
                    // fragment was already collected, nothing is shown and no further entry is
                    // tried.
                    pendingDialogs?.removeFirst()?.let { entry ->
                        entry.dialog?.get()?.showIfAbsent(this@host, entry.tag, false)
                    }
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs on a system cancel such as Back; tv_no closes through dismiss, which does not pass
        // through here, so cancelCallback is not run twice on that path.
        if (config.cancelOnBack) {
            config.cancelCallback?.invoke()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_no -> {
                config.cancelCallback?.invoke()
                dismiss()
            }
            R.id.tv_yes -> {
                // The confirm callback runs before dismissOnConfirm is read, so it can set that
                // flag to false and keep the dialog open.
                config.confirmCallback?.invoke()
                if (config.dismissOnConfirm) {
                    dismiss()
                }
            }
        }
    }
}
