/*
 * Holds the default model identifier, which Java reaches as AppBuilderInfoKt.GLM_47.
 */
@file:JvmName("AppBuilderInfoKt")

package cn.pelrodor.ai.config.api.model

const val GLM_47 = "glm-4.7"
