package cn.pelrodor.ai.home.impl.ui.viewholder

import cn.pelrodor.ai.home.api.model.CodeSessionExtra

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [CodeSessionExtra].
 */
class CodeSessionExtraCodeEnvType : TypeToken<CodeSessionExtra>()
