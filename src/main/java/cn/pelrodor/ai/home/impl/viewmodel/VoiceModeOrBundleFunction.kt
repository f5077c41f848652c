package cn.pelrodor.ai.home.impl.viewmodel

import android.content.Context
import android.os.Bundle
import web.bridge.WebNavigator
import cn.pelrodor.ai.home.api.model.PageMode
import app.registry.ServiceRegistry

/**
 * Kind 0 tells whether the page is in voice mode; any other kind hands the
 * context and bundle to the registered [WebNavigator].
 */
class
VoiceModeOrBundleFunction(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        if (kind == 0) {
            return (first as PageMode) === PageMode.VOICE_MESSAGE
        } else {
            // Arguments of any other type throw ClassCastException.
            val context: Context = first as Context
            val bundle: Bundle = second as Bundle
            // The first registered WebNavigator builds the intent, and that intent is returned.
            return ServiceRegistry.firstOf(WebNavigator::class.java).createIntent(context, bundle)
        }
    }
}
