/*
 * Returns true when the send flag is set, or when the page is not in voice mode, busy is true and
 * errorState is not true; null flags count as unset.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import cn.pelrodor.ai.home.api.model.PageMode

class
ModeFlagsFunction : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        val pageMode: PageMode = first as PageMode
        val isSendEnabled: Boolean? = second as Boolean?
        val isBusy: Boolean? = third as Boolean?
        val errorState: Boolean? = fourth as Boolean?
        return isSendEnabled == true || (errorState != true && pageMode !== PageMode.VOICE_MESSAGE && isBusy == true)
    }
}
