package w5

/**
 * 定义统一的数据提供接口(抽象依赖)
 * 代表“键盘高度”这个能力。
 * KeyboardHeightTracker实现这个接口
 */
interface KeyboardHeightSource {
    /**
     * Implementations report a height in pixels; KeyboardHeightTracker returns its measured
     * baseline.
     */
    fun getKeyboardHeight2(): Int
}
