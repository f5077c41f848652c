/*
 * Runnable that performs one of two actions on a BaseFragment, chosen by the kind given at
 * construction. Kind 0 calls the fragment's onDestroyView. Any other kind fetches the
 * AttachmentActions service and starts a video call with permissions.
 */
package cn.pelrodor.ai.common.ui.fragment;

import android.content.Context;

import attachment.AttachmentActions;
import app.registry.ServiceRegistry;

public final class FragmentTask implements Runnable {

    public final int kind;
    public final BaseFragment fragment;

    public FragmentTask(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The post-create hook is onDestroyView (HomeContainerFragment's onPostCreate override became it).
                fragment.onDestroyView();
                return;
            default:
                AttachmentActions actions = ServiceRegistry.firstOf(AttachmentActions.class);
                Context context = fragment.getContext();
                // A fragment that is not attached has no context, so the call is skipped and the
                // task does nothing.
                if (context != null) {
                    actions.startVideoCallWithPermissions(context, 0);
                }
                return;
        }
    }
}
