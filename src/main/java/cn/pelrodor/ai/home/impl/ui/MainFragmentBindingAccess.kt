package cn.pelrodor.ai.home.impl.ui

import app.binding.MainFragmentBinding

/** The page's binding, typed; read by the helpers outside the fragment (the fragment's own copy is private). */
internal fun MainFragment.getBinding(): MainFragmentBinding = binding as MainFragmentBinding
