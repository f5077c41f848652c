/*
 * Sets a shortcut builder's icon; doNothing has an empty body and no effect.
 */
package platform.compat;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

public final class ShortcutIconHelper {
    public static void doNothing() { }
    public static void applyIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }
}
