package za;

import android.widget.EditText;

import java.lang.ref.Reference;

/**
 * Holds the text field that last had input focus, so that MainThreadTask(0) can give the focus
 * back to it later. The field is held weakly: a field whose view is gone is not kept alive.
 */
public final class FocusTracker {

    /** The tracked field, or null when none is tracked. */
    public static Reference<EditText> focusRef;

    private FocusTracker() {
    }
}
