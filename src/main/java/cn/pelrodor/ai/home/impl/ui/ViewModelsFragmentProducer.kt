package cn.pelrodor.ai.home.impl.ui

import androidx.fragment.app.Fragment

// Owner producer for the fragment's viewModels() delegate
internal class ViewModelsFragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the fragment itself, so it becomes the ViewModel store owner.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
