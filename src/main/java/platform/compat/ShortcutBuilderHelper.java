/*
 * Static one-line wrappers that clear a shortcut builder's disabled message or set its persistable
 * extras.
 */
package platform.compat;

import android.content.pm.ShortcutInfo;
import android.os.PersistableBundle;

public final class ShortcutBuilderHelper {
    public static void clearDisabledMessage(ShortcutInfo.Builder builder) { builder.setDisabledMessage(null); }
    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) { builder.setExtras(extras); }
}
