package tracking

import com.ut.mini.UTHitBuilders

/**
 * Builds the UT control hit for a click on [controlName] in [pageName]. Callers copy their
 * params onto the builder and send it themselves.
 */
object TrackingHelper {
    @JvmStatic
    fun buildControlHit(params: Map<*, *>?, pageName: String?, controlName: String?): UTHitBuilders.UTControlHitBuilder =
        UTHitBuilders.UTControlHitBuilder(pageName, controlName)
}
