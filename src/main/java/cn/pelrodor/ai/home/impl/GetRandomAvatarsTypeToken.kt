/*
 * Token for a ResponseData whose data is a list of plain strings.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetRandomAvatarsTypeToken : TypeToken<ResponseData<List<String>>>()
