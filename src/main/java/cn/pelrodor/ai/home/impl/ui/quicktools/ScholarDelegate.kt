/*
 * Wires a scholar-search quick tool into the main fragment. Registration inflates its own layout
 * and adds a tool entry. The tool's click handler attaches that view and sets ModeHelper.e to
 * "SCHOLAR_SEARCH". A stored removal callback clears it again. f logs a close event and also
 * resets the mode code to an empty string. registerScholarContext must run before f, which reads
 * the lateinit fields and would otherwise throw.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.f_2
import cn.pelrodor.ai.common.util.n0
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.MainFragment

import oi.c_2

import r4.a0_2

internal class ScholarDelegate: b_2.b_3 {

    private lateinit var quickToolsDelegate: b_2

    private lateinit var container: ViewGroup

    private lateinit var binding: a0_2

    fun registerScholarContext(quickToolsDelegate: b_2, baseFragment: BaseFragment, container: ViewGroup) {
        this.quickToolsDelegate = quickToolsDelegate
        this.container = container
        // Inflated with attachToRoot false, so the view joins the container only later, inside the
        // click handler.
        val view = baseFragment.getLayoutInflater().inflate(R.layout.quick_tools_scholar_view, container, false)
        val binding = ViewDataBinding.d(view, R.layout.quick_tools_scholar_view, null) as a0_2
        binding.s(baseFragment.viewLifecycleOwner)
        binding.u(this)
        this.binding = binding
        val tool = w4.b_2(cn.pelrodor.ai.common.util.R.drawable.icon_scholar,
            f_2.i(cn.pelrodor.ai.common.util.R.string.scholar))
        // The cast throws unless the delegate passed in is a MainFragment.
        val mainFragment = quickToolsDelegate as MainFragment
        mainFragment.N0(tool) {
            quickToolsDelegate.V(w4.b_2::class.java) {
                cn.pelrodor.ai.logging.a_2("quick_tool_click", mapOf(Pair("app_code", "SCHOLAR_SEARCH"))).d("home")
                val view = this@ScholarDelegate.binding.d
                // addView throws on a view that already has a parent, so this check lets repeated
                // clicks reuse the view safely.
                if (view.getParent() == null) {
                    container.addView(view)
                }
                n0.u(view)
                n0.u(container)
                ModeHelper.e = "SCHOLAR_SEARCH"
                c_2.b().f(n4.b_2(false,
                    android.support.v4.media.StringHelpers.addLength(cn.pelrodor.ai.common.util.R.string.chat_hint_scholar,
                        "AppContext.INST.app.getString(resIdRes)"),false,true))
                quickToolsDelegate.v()
            }
        }
        // Keyed by the same tool class passed to V above, which ties this removal callback to that
        // tool.
        mainFragment.z.j.put(w4.b_2::class.java, {
            // Removing the mode tool is handled here
            n0.i(this@ScholarDelegate.binding.d)
            n0.i(container)
            ModeHelper.e = ""
            quickToolsDelegate.A()
            c_2.b().f(n4.b_2(android.support.v4.media.StringHelpers.addLength(cn.pelrodor.ai.common.util.R.string.chat_hint,
                "AppContext.INST.app.getString(resIdRes)"),true,true,true,true))
        })
    }

    override fun f() {
        cn.pelrodor.ai.logging.a_2("quick_tool_close", mapOf(Pair("app_code", "SCHOLAR_SEARCH"))).d("home")
        ModeHelper.e = ""
        n0.i(binding.d)
        n0.i(container)
        quickToolsDelegate.e0()
        quickToolsDelegate.A()
        c_2.b().f(n4.b_2(
            hideInput = true,
            placeHolder = android.support.v4.media.StringHelpers.addLength(cn.pelrodor.ai.common.util.R.string.chat_hint,
                "AppContext.INST.app.getString(resIdRes)"),
            true,
            true
            ))
        quickToolsDelegate.p0(null)
    }
}
