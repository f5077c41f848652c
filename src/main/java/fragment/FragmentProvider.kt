/*
 * Contract for supplying a Fragment and, separately, receiving a Context.
 */
package fragment

import android.content.Context
import androidx.fragment.app.Fragment

interface FragmentProvider {

    fun createFragment(): Fragment

    fun attachContext(context: Context)
}
