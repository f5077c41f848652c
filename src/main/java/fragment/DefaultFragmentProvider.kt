/*
 * Supplies a new empty Fragment on each call and ignores the attached context, since attachContext
 * does nothing.
 */
package fragment

import android.content.Context
import androidx.fragment.app.Fragment

class DefaultFragmentProvider: FragmentProvider{
    override fun createFragment(): Fragment {
        return Fragment()
    }

    override fun attachContext(context: Context) {

    }
}
