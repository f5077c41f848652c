package cn.pelrodor.ai.home.impl.ui

import cn.pelrodor.ai.home.impl.asr.model.AsrResultBean
import com.google.gson.reflect.TypeToken

// Gson type token for parsing ASR results
internal class AsrResultTypeToken : TypeToken<AsrResultBean>()
