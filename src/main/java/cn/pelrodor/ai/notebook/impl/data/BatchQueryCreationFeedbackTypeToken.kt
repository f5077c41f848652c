/*
 * Names plain String as a Gson type, with no ResponseData wrapper around it.
 */
package cn.pelrodor.ai.notebook.impl.data

import com.google.gson.reflect.TypeToken

class BatchQueryCreationFeedbackTypeToken : TypeToken<String>()
