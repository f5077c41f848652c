/*
 * A plain mutable holder for the values a shortcut is built from, with public fields and no logic.
 * It also contains a nested helper that clears the excluded-surfaces setting on a builder.
 */
package platform.compat;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.PersistableBundle;

import androidx.core.app.a0_2;
import androidx.core.graphics.drawable.IconCompat;

import cn.pelrodor.ai.home.impl.ui.HomeActivity;

public final class ShortcutInfoData {
    public static final class ExcludedSurfacesHelper {

        public static void excludeFromSurfaces(ShortcutInfo.Builder builder) {
            // Zero sets no exclusion flags, so the shortcut is excluded from none of the surfaces.
            builder.setExcludedFromSurfaces(0);
        }
    }
    public IconCompat icon;
    public androidx.collection.b_2 categories;
    public HomeActivity activity;
    public a0_2[] persons;
    public Intent[] intents;
    public String shortLabel;
    public String shortcutId;
    public boolean longLived;
    public PersistableBundle extras;
}
