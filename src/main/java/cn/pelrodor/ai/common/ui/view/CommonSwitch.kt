/*
 * A tag-style toggle that inflates a text view and an icon into its own layout and restyles them
 * in applyState: brand colours and the urlChecked icon when on, neutral colours and the day or
 * night icon when off. The tag and URLs come from XML attributes or setTagAndClearUrls, and
 * applyState reads them, so they must be set first. A click does not flip the state;
 * setOnClickEvent only reports the requested new state, and applyState has to be called to show
 * it.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.ImageLoader
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setOnSafeClickListener

class CommonSwitch (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var tagText: String = ""
    var urlDay: String = ""
    var urlNight: String = ""
    /**
     * Not read from XML attributes, so the icon stays hidden until this is assigned in code.
     */
    var urlChecked: String = ""

    private val root: LinearLayout?
    private val tv: TextView?
    private val iv: ImageView?

    private var currentOn: Boolean? = null
    /** The current on state; null until a state has been applied. */
    val checked: Boolean? get() = currentOn

    init {
        View.inflate(context, R.layout.view_common_switch, this)

        attrs?.also {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CommonSwitch)

            tagText = typedArray.getString(R.styleable.CommonSwitch_cs_tag) ?: ""

            urlDay = typedArray.getString(R.styleable.CommonSwitch_cs_icon_url_day) ?: ""

            urlNight = typedArray.getString(R.styleable.CommonSwitch_cs_icon_url_night) ?: ""

            typedArray.recycle()
        }

        root = findViewById(R.id.root)
        tv = findViewById(R.id.tv)
        iv = findViewById(R.id.iv)
    }

    /**
     * Empties all three icon URLs, so the next applyState hides the icon until they are set again.
     */
    fun setTagAndClearUrls(tag: String?) {
        tagText = tag ?: ""
        urlDay = ""
        urlNight = ""

        urlChecked = ""
    }

    /**
     * Returns early when the state is unchanged unless isForce is true; pass isForce after
     * changing the tag or URLs, or the same state is not redrawn.
     */
    fun applyState(isOn: Boolean, isForce: Boolean) {
        if(currentOn == isOn && !isForce) {
            return
        }

        // If any of the three URLs is empty, the icon is hidden; otherwise it is shown.
        if (urlDay.isEmpty() || urlNight.isEmpty() || urlChecked.isEmpty()) {
            iv.setGone()
        } else {
            iv?.visibility = View.VISIBLE
        }

        currentOn = isOn
        tv?.text = tagText
        if(isOn) {
            tv?.setTextColor(AppUtils.getAppColor(R.color.brand_l))

            (root?.background as? GradientDrawable)?.setColor(
                AppUtils.getAppColor(R.color.brand_l_1)
            )

            ImageLoader.loadImage(context, urlChecked, iv, 0)
        }
        else {
            tv?.setTextColor(AppUtils.getAppColor(R.color.c666F8D))

            (root?.background as? GradientDrawable)?.setColor(
                AppUtils.getAppColor(R.color.cFAFBFC)
            )

            // The off state loads urlNight in night mode and urlDay otherwise.
            val isNight = (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            ImageLoader.loadImage(context, if (isNight) urlNight else urlDay, iv, 0)
        }
    }

    /**
     * Changes the remembered state without touching the views; for example, null makes the next
     * applyState redraw whatever value it receives.
     */
    fun setCurrentOn(state: Boolean?) {
        currentOn = state
    }

    fun setOnClickEvent(callback: (Boolean) -> Unit) {
        setOnSafeClickListener(this) {
            // Reports the opposite of the current state; a null state counts as off, so the first
            // click requests true.
            callback.invoke(currentOn != true)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
