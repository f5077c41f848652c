/*
 * Top-level constant that SpaceDoc uses as the default for rsModel.
 */
package cn.pelrodor.ai.config.api.model

const val DEFAULT_DOC_MODEL = "turing-007-13b-32kct-32-ksft"
