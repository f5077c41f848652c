package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import com.google.gson.JsonObject

/*
 * Call forms the switchboard branches in this package use on other parts' classes, mapped onto the
 * members those classes have.
 */

/**
 * submitCreation in the named-argument form of ViewClickDispatcher kinds 9 and 10: the selected
 * sources go as their content ids (a missing id as ""), the config JSON as the form options, as
 * the create screens pass them.
 */
fun StudioViewModel.submitCreation(
    collectionId: String,
    type: String,
    query: String,
    sources: List<SourceItemBean>,
    configJson: String?,
    extra: JsonObject?,
    callback: (String?) -> Any?,
) = submitCreation(collectionId, type, query, sources.map { it.contentId ?: "" }, configJson, extra, callback)

/**
 * CreatePodcastFragment's template rule in the static form ViewClickDispatcher kind 9 calls: a
 * null or empty template or an empty value adds nothing; otherwise the template with its literal
 * "${value}" replaced is added to [out].
 */
fun CreatePodcastFragment.Companion.appendTemplate(tpl: String?, value: String, out: MutableList<String>) {
    if (tpl.isNullOrEmpty() || value.isEmpty()) return
    out.add(tpl.replace("\${value}", value))
}
