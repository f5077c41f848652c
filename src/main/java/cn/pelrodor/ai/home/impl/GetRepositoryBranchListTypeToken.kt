/*
 * HomeRepository.getRepositoryBranchList parses the branch list reply as
 * ResponseData<List<CodeRepoBranch>> via this token.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.CodeRepoBranch
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetRepositoryBranchListTypeToken : TypeToken<ResponseData<List<CodeRepoBranch>>>() {
}
