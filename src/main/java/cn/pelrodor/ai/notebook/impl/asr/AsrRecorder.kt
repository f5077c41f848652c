package cn.pelrodor.ai.notebook.impl.asr

/** The notebook chat's speech recognizer under the name the chat tab's voice switch uses. */
typealias AsrRecorder = AsrContext
