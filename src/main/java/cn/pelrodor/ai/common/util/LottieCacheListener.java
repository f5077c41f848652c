/*
 * Stores each loaded Lottie composition in LottiePreloadUtil.cache under the key given at
 * construction, so one listener instance always writes to the same key.
 */
package cn.pelrodor.ai.common.util;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieCacheListener implements LottieListener<LottieComposition> {
    public final String key;

    public LottieCacheListener(String key) {
        this.key = key;
    }

    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(LottieComposition composition) {
        LottiePreloadUtil.cache.put(this.key, composition);
    }
}
