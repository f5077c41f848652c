/*
 * Two unrelated setters: one clears a shortcut builder's long label, and the other sets the
 * content MIME types an editor accepts.
 */
package platform.compat;

import android.content.pm.ShortcutInfo;
import android.view.inputmethod.EditorInfo;

public final class ShortcutLabelHelper {
    public static void clearLongLabel(ShortcutInfo.Builder builder) {
        builder.setLongLabel(null);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // The array is stored by reference, so later changes to it show through editorInfo.
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
