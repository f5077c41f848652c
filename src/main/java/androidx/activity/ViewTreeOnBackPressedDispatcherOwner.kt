/*
 * Stores the owner, or null to clear it, in this view's tag under a dedicated resource id.
 */
package androidx.activity

import android.view.View

fun View.setViewTreeOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner?) {
    setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}
