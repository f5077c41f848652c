/*
 * Pairs a weakly held dialog with a tag, so entries don't keep it alive.
 */
package app.ui.widget

import java.lang.ref.WeakReference

data class DialogEntry(val dialog: WeakReference<BaseDialogFragment2>, val tag: String)
