/*
 * Draws five rounded vertical bars centered on the view's vertical midline and laid out from the
 * left edge, with colors mirrored around the middle bar. Heights live in barHeights.
 * updateBarHeights fills a resting shape, and startAnimation installs an endlessly repeating
 * animator whose frames rewrite the two outer bars from a periodic height function while the inner
 * three stay fixed. animationMode picks the function and period that the next startAnimation uses.
 * The animating flag stops repeated start calls from stacking animators until stopAnimation or
 * detachment clears it.
 */
package cn.pelrodor.ai.common.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * 声音波形视图
 * 特点：
 * 1. 五个垂直排列的渐变色矩形条
 * 2. 外侧两个点动态波动，内部三个点固定
 * 3. 颜色从左到右：浅蓝->深蓝->浅蓝
 * 4. 支持直接编辑颜色属性
 * 5. 支持动态效果
 */
class SoundWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 颜色管理
    var mainColor = Color.parseColor("#3366FF")   // 主蓝色
        set(value) {
            // Redraws at once; mainColor paints only the middle bar, secondColor bars 1 and 3, and
            // thirdColor the two outer bars.
            field = value
            invalidate()
        }

    var secondColor = Color.parseColor("#66AAFF") // 中蓝色
        set(value) {
            field = value
            invalidate()
        }

    var thirdColor = Color.parseColor("#AACCFF")  // 浅蓝色
        set(value) {
            field = value
            invalidate()
        }

    // 尺寸配置
    private val barWidth: Float = dpToPx(3f)           // 矩形宽度
    private val barSpacing: Float = dpToPx(5f)         // 矩形间距
    private val barRadius: Float = dpToPx(2f)          // 圆角半径
    private val maxBarHeight: Float = dpToPx(20f)      // 最大高度
    private val minBarHeight: Float = dpToPx(10f)      // 最小高度
    /**
     * These are full bar heights; onDraw draws half of each above the midline and half below.
     */
    private val midBarHeight: Float = dpToPx(14f)      // 中间高度

    // 绘制工具
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 五个点的当前高度（初始为大波谷-大波峰-大波谷状态）
    private val barHeights = FloatArray(5)

    // 动画控制
    private var waveAnimator: ValueAnimator? = null
    /**
     * Mode 1 is the 1000 ms wave and mode 2 the 500 ms triangle wave; for any other value
     * startAnimation builds no animator.
     */
    private val DEFAULT_MODE = 1
    private var animationMode = DEFAULT_MODE  // 默认：单向波浪
    private var animating = false
    /**
     * Public flag that startAnimation sets false and stopAnimation sets true; detaching from the
     * window leaves it unchanged.
     */
    var isStopped = false

    /**
     * Gives the bars a resting min-mid-max-mid-min shape before any animation runs.
     */
    init {

        // 初始化点高度：大波谷-大波峰-大波谷
        updateBarHeights()
    }

    /**
     * dp转px工具方法
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    /**
     * 计算波形高度（用于外侧两点的波形动画）
     * @param progress 动画进度(0-1)
     * @return 对应的高度
     */
    private fun waveHeight(progress: Float): Float {
        // Piecewise linear and continuous, and it starts and ends at midBarHeight, so each RESTART
        // repeat joins smoothly. With 10, 14 and 20 dp, progress 0 gives 14, 0.25 gives 10, 0.75
        // gives 20 and 1 gives 14 again.
        val centerHeight = midBarHeight;
        val dynamicRange = centerHeight - minBarHeight;  // 总动态范围

        return if (progress <= 0.25f) {
            /*
                - 进度 0→0.25：中间高度 → 最小高度
                - 进度 0.25→0.75：最小高度 → 最大高度
                - 进度 0.75→1：最大高度 → 中间高度
             */

            // 第一阶段：中间高度 → 最小高度
            centerHeight - (progress * 4) * dynamicRange;

        } else if (progress <= 0.75f) {
            // 第二阶段：最小高度 → 最大高度
            minBarHeight + (progress - 0.25f) * 2 * (maxBarHeight - minBarHeight);
        } else {
            // 第三阶段：最大高度 → 中间高度
            maxBarHeight - ((progress - 0.75f) * 4) * (maxBarHeight - centerHeight);
        }
    }

    /**
     * 三角波形高度计算
     * 特点：在最小高度与最大高度之间线性往返
     * @param progress 动画进度(0-1)
     * @return 对应的高度
     */
    private fun triangleWaveHeight(progress: Float): Float {
        // With the dp sizes above it gives 10 dp at 0, 20 dp at 0.5 and 10 dp again at 1; the
        // equal end values let RESTART loop without a jump.
        return if (progress <= 0.5f) {
            // 进度 0→0.5：最小高度 → 最大高度
            minBarHeight + progress * 2 * (maxBarHeight - minBarHeight)
        } else {
            // 进度 0.5→1：最大高度 → 最小高度
            maxBarHeight - (progress - 0.5f) * 2 * (maxBarHeight - minBarHeight)
        }
    }


    /**
     * 更新五个点的高度（初始大波谷-大波峰-大波谷）
     */
    private fun updateBarHeights() {
        // Fixed assignment by index; with five bars the else branch is never reached.
        for (i in barHeights.indices) {
            barHeights[i] = when (i) {
                0 -> minBarHeight  // 左侧大波谷
                1 -> midBarHeight  // 中间高度
                2 -> maxBarHeight  // 中间大波峰 (固定最大高度)
                3 -> midBarHeight  // 中间高度
                4 -> minBarHeight  // 右侧大波谷
                else -> minBarHeight
            }
        }

        invalidate()
    }

    /**
     * 启动动态效果
     */
    fun startAnimation() {
        // Prevents a second animator while one is running; stopAnimation or detachment clears
        // animating.
        if (animating) return; // 已经动画中，直接返回

        // 重置状态
        animating = true;
        isStopped = false;

        when (animationMode) {
            1 -> { // 单向波浪
                // Any earlier animator is cancelled before the new one replaces it.
                waveAnimator?.cancel()
                waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {

                    duration = 1000; // 固定1000ms周期
                    repeatCount = ValueAnimator.INFINITE; // 永久循环
                    repeatMode = ValueAnimator.RESTART; //  restart：每次重启时从0开始
                    addUpdateListener { animation ->

                        val progress = animation.animatedValue as Float;

                        // 波形计算
                        val waveHeight = waveHeight(progress);

                        // 固定高度部分
                        val upperSecondHeight = midBarHeight;
                        val lowerSecondHeight = midBarHeight;

                        // 五柱高度配置
                        barHeights[0] = maxBarHeight - waveHeight;
                        barHeights[1] = upperSecondHeight;
                        barHeights[2] = maxBarHeight;
                        barHeights[3] = lowerSecondHeight;
                        barHeights[4] = maxBarHeight - waveHeight;

                        invalidate();
                    }
                }
                waveAnimator?.start();
            }
            2 -> { // 渐变形变（波形矩形高度渐进变化，而非整体缩放）
                waveAnimator?.cancel()
                waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 500;
                    repeatCount = ValueAnimator.INFINITE;
                    repeatMode = ValueAnimator.RESTART;

                    addUpdateListener { animation ->

                        val progress = animation.animatedValue as Float;

                        // 三角波形算法：在最小高度与最大高度之间线性往返
                        val waveHeight = triangleWaveHeight(progress);

                        // 固定高度部分（2点、3点不变）
                        val upperSecondHeight = midBarHeight; // 2点固定高度
                        val lowerSecondHeight = midBarHeight; // 3点固定高度

                        // 五柱高度配置：0点和4点同步变化
                        barHeights[0] = maxBarHeight - waveHeight;
                        barHeights[1] = upperSecondHeight;         // 第2点固定
                        barHeights[2] = maxBarHeight;             // 第3点最高
                        barHeights[3] = lowerSecondHeight;          // 第4点固定
                        barHeights[4] = maxBarHeight - waveHeight;

                        invalidate();
                    }

                }
                waveAnimator?.start();
            }
        }

    }

    /**
     * Stops the running animator; the next startAnimation starts a new one.
     */
    fun stopAnimation() {
        // Cancelling keeps the last frame's heights; barHeights is not reset to the resting shape.
        waveAnimator?.cancel()
        animating = false
        isStopped = true
    }

    /**
     * Takes effect only on the next startAnimation; a running animator is not replaced, so call
     * stopAnimation first to switch modes.
     */
    fun setAnimationMode(mode: Int) {
        animationMode = mode
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing animating lets startAnimation run again after reattaching; isStopped is left as
        // it was.
        waveAnimator?.cancel()
        animating = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Computed before the loop because the loop's local height shadows the view's height
        // property.
        val centerY = height / 2f

        // 颜色从左到右：浅蓝->深蓝->浅蓝
        val colors = arrayOf(
            thirdColor,
            secondColor,
            mainColor,
            secondColor,
            thirdColor
        )

        // 绘制五个垂直排列的矩形（四个圆角）
        for (i in 0..4) {
            // 计算每个矩形的水平位置（从左到右）
            val left = i * (barWidth + barSpacing)
            val right = left + barWidth
            val height = barHeights[i] / 2 // 一半高度（对称绘制）

            // 设置当前矩形的颜色
            barPaint.color = colors[i]

            // 绘制圆角垂直矩形
            val rect = RectF(
                left,
                centerY - height,
                right,
                centerY + height
            )
            canvas.drawRoundRect(rect, barRadius, barRadius, barPaint)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算总宽度：5个矩形 + 4个间距
        val totalWidth = (5 * barWidth + 4 * barSpacing).toInt()
        val totalHeight = maxBarHeight.toInt()

        setMeasuredDimension(
            resolveSize(totalWidth, widthMeasureSpec),
            resolveSize(totalHeight, heightMeasureSpec)
        )
    }
}
