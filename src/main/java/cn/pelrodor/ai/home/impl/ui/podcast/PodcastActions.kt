/*
 * Runs one of three deferred UI actions selected by kind, reading target, source and extra as
 * different types in each branch. Kind 0 starts a permission check, kind 1 closes the scholar
 * quick tool and posts a hidden chat hint, and any other kind shows a text input sheet for a
 * notebook.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.home.impl.ui.quicktools.ScholarQuickTool
import cn.pelrodor.ai.notebook.impl.NotebookImpl
import cn.pelrodor.ai.notebook.impl.TextUploadListener
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import app.core.AppHolder
import chat.ChatHintEvent
import functions.NoArgFunction
import app.home.mode.ModeManager
import permission.PermissionDispatcher

class PodcastActions(
		val target: Any?,
		val kind: Int,
		val source: Any?,
		val extra: Any?,
) : NoArgFunction {
	/**
	 * Each branch casts its arguments, so a ClassCastException follows if they do not match the
	 * types that branch expects for this kind.
	 */
	override fun invoke(): Any? = when (kind) {
		0 -> {
			val host = target as BaseActivity
			// Source and extra become the two functions the permission result callback is built
			// from.
			val callback = PodcastDelegate.PermissionResultCallback(
				source as NoArgFunction,
				extra as NoArgFunction
			)
			PermissionDispatcher.checkPermission(host, callback)
		}

		1 -> {
			val delegate = target as QuickToolsContract
			val toolbar = source as ScholarQuickTool
			val container = extra as ViewGroup
			// The selected tool, both input views and the mode choice are all cleared before the
			// panel is hidden.
			delegate.resetSelectedTool()
			toolbar.binding.inputContainer.setGone()
			container.setGone()
			ModeManager.modeCodeChoice = ""
			delegate.hideQuickToolPanel()
			// The hint text is read from application resources, which assumes the app holder
			// instance is a FlowApplication.
			val message = (AppHolder.getInstance() as FlowApplication)
					.getString(R.string.chat_hint)
			EventBus.getDefault().post(
				ChatHintEvent(
                    hidden = true,
                    text = message,
                )
			)
		}

		else -> {
			val activity = extra as Context
			val podcast = source as NotebookImpl
			val manager = target as FragmentManager
			manager.run {
				// The sheet is shown under the tag input_text with input_kind set to text, and its
				// submissions go to a TextUploadListener built from the notebook and context.
				InputSheet().apply {
					arguments = Bundle().apply {
						putString("input_kind", "text")
					}
					onSubmit = TextUploadListener(
						podcast,
						activity
					)
				}.show(manager, "input_text")
			}
		}
	}
}
