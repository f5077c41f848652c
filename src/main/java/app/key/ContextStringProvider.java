package app.key;

import android.content.Context;

/**
 * Implementations derive a key string from a given Context.
 */
public interface ContextStringProvider {

    /**
     * 根据上下文返回对应的字符串
     *
     * @param context 上下文
     * @return 对应的字符串
     */
    String resolveKey(Context context);
}
