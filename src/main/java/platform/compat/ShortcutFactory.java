/*
 * Creates a shortcut builder for the home activity under a given id, and sets a builder's rank to
 * zero.
 */
package platform.compat;

import android.content.pm.ShortcutInfo;

import cn.pelrodor.ai.home.impl.ui.HomeActivity;

public final class ShortcutFactory {
    public static ShortcutInfo.Builder createBuilder(HomeActivity activity, String shortcutId) {
        return new ShortcutInfo.Builder(activity, shortcutId);
    }

    public static void setDefaultRank(ShortcutInfo.Builder builder) {
        builder.setRank(0);
    }
}
