/*
 * Wraps one fixed Fragment as a function that returns it on every call.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}
