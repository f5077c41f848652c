/*
 * As with the session list, the body maps directly onto CodeRepoBean, with no envelope.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.CodeRepoBean
import com.google.gson.reflect.TypeToken

class GetRepositoryListTypeToken : TypeToken<CodeRepoBean>() {
}
