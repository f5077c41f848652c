/*
 * ListState variant without fields, for the loading case.
 */
package cn.pelrodor.ai.common.ui.list

class LoadingState : ListState()
