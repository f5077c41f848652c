package cn.pelrodor.ai.notebook.impl.ui.chat

import androidx.viewbinding.ViewBinding

/** The fragment's view binding, in the call form the shared switchboard (SwitchTask 13) uses. */
fun ChatTabFragment.getBinding(): ViewBinding = binding
