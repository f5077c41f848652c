/*
 * Supplies the view model factory for SpacesSearchFileFragment: the host's default factory when
 * the host provides one, otherwise the fragment's own default factory.
 */
package cn.pelrodor.ai.spaces.impl.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.run {
            (host as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    }

}
