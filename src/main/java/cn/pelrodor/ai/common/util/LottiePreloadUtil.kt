package cn.pelrodor.ai.common.util

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Lottie animations parsed once from the assets and kept by file name (LottieCacheListener fills
 * the cache when a preload finishes).
 */
object LottiePreloadUtil {
    @JvmField
    val cache = HashMap<String, LottieComposition>()

    @JvmStatic
    fun preload(context: Context, assetName: String) {
        if (cache.containsKey(assetName)) return
        LottieCompositionFactory.fromAsset(context, assetName).addListener(LottieCacheListener(assetName))
    }

    /**
     * Shows the cached animation, or has the view load the asset itself when it is not cached yet.
     */
    @JvmStatic
    fun load(view: LottieAnimationView, assetName: String) {
        val composition = cache[assetName]
        if (composition != null) {
            view.setComposition(composition)
        } else {
            view.setAnimation(assetName)
        }
    }
}
