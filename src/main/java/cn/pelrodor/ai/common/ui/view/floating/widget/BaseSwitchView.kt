/*
 * Abstract RelativeLayout base built with a null context, for subclasses only.
 */
package cn.pelrodor.ai.common.ui.view.floating.widget

import android.widget.RelativeLayout

abstract class BaseSwitchView protected constructor() : RelativeLayout(null)
