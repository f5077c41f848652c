/*
 * Integer codes for ChatHistoryItem.checkStatus, where zero means no selection state.
 */
@file:JvmName("ChatHistoryItemKt")

package cn.pelrodor.ai.home.api.model

const val CHECK_STATUS_INVISIBLE = 1

const val CHECK_STATUS_UNCHECKED = 2

const val CHECK_STATUS_CHECKED = 3
