/*
 * Forwards the given categories collection to the shortcut builder's setCategories.
 */
package platform.compat;

import android.content.pm.ShortcutInfo;

public final class ShortcutCategoryHelper {
    public static void applyCategories(ShortcutInfo.Builder builder, androidx.collection.b_2 categories) {
        builder.setCategories(categories);
    }
}
