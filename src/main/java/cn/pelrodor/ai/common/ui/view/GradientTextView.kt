/*
 * Text view whose glyphs are painted with a linear gradient shader fitted to the view's size.
 * Colours and direction come from XML or the public properties: parseColors turns the colour
 * string into ints, and updateGradient builds the shader on every size change. Changing
 * gradientColors or gradientDirection in code has no visible effect until updateGradient is
 * called.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.pelrodor.ai.common.util.R

/**
 * 可设置文本渐变颜色的TextView
 **/
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var gradientColors: IntArray = intArrayOf()
    /**
     * Any value outside 0 to 3 uses the gradientStart/End fractions of width and height.
     */
    var gradientDirection: Int = 0 // 0: 水平, 1: 垂直, 2: 对角线, 3: 反对角线
    private var gradientStartX: Float = 0f
    private var gradientStartY: Float = 0f
    private var gradientEndX: Float = 1f
    private var gradientEndY: Float = 0f

    init {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(it, R.styleable.GradientTextView)
            try {
                // 支持字符串形式配置颜色 "#FF0000,#00FF00,#0000FF" 或 "FF0000,00FF00,0000FF"
                typedArray.getString(R.styleable.GradientTextView_gradientColors)?.let { colorString ->
                    gradientColors = parseColors(colorString)
                }
                gradientDirection = typedArray.getInt(R.styleable.GradientTextView_gradientDirection, 0)
                gradientStartX = typedArray.getFloat(R.styleable.GradientTextView_gradientStartX, 0f)
                gradientStartY = typedArray.getFloat(R.styleable.GradientTextView_gradientStartY, 0f)
                gradientEndX = typedArray.getFloat(R.styleable.GradientTextView_gradientEndX, 1f)
                gradientEndY = typedArray.getFloat(R.styleable.GradientTextView_gradientEndY, 0f)
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun parseColors(colorString: String): IntArray {
        if (colorString.isEmpty()) return intArrayOf()
        
        val colorList = colorString.split(",").map { it.trim() }
        val resultList = ArrayList<Int>()
        
        for (colorStr in colorList) {
            try {
                val color = when {
                    colorStr.startsWith("#") -> Color.parseColor(colorStr)
                    colorStr.startsWith("@color/") -> {
                        // 处理颜色资源引用
                        val colorRes = colorStr.substring(7) // 去掉 "@color/"
                        // getIdentifier returns 0 when no colour of that name exists in the
                        // package.
                        val resId = context.resources.getIdentifier(colorRes, "color", context.packageName)
                        if (resId != 0) {
                            context.getColor(resId)
                        } else {
                            continue
                        }
                    }
                    else -> Color.parseColor("#$colorStr") // 假设没有 # 前缀
                }
                resultList.add(color)
            } catch (e: Exception) {
                // 忽略无法解析的颜色
                continue
            }
        }
        
        return resultList.toIntArray()
    }

    fun updateGradient() {
        // Returns early before the first layout, while the size is still 0; onSizeChanged calls
        // this again once the size is known.
        if (gradientColors.isEmpty() || width == 0 || height == 0) return

        // Points are in view pixels; in the fallback, width 200, height 50, start (0, 0.5) and end
        // (1, 0.5) give a line from (0, 25) to (200, 25).
        val points = when (gradientDirection) {
            0 -> floatArrayOf(0f, 0f, width.toFloat(), 0f) // 水平
            1 -> floatArrayOf(0f, 0f, 0f, height.toFloat()) // 垂直
            2 -> floatArrayOf(0f, 0f, width.toFloat(), height.toFloat()) // 对角线
            3 -> floatArrayOf(width.toFloat(), 0f, 0f, height.toFloat()) // 反对角线
            else -> floatArrayOf(
                gradientStartX * width, gradientStartY * height,
                gradientEndX * width, gradientEndY * height
            )
        }

        // LinearGradient needs at least two colours, so a single colour is repeated into a solid
        // fill. Null positions spread the colours evenly, and CLAMP extends the end colours past
        // the line.
        val shader = LinearGradient(
            points[0], points[1], points[2], points[3],
            if (gradientColors.size == 1) intArrayOf(gradientColors[0], gradientColors[0]) else gradientColors,
            null, Shader.TileMode.CLAMP
        )

        paint.shader = shader
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }
}
