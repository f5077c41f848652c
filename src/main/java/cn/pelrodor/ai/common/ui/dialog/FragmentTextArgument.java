/*
 * Same lookup for a ConfirmDialog: invoke returns the title string for kind 0 and the cancel text
 * for any other kind. It reads the fragment's arguments on every call, so it must run only after
 * they are set.
 */
package cn.pelrodor.ai.common.ui.dialog;

import kotlin.jvm.functions.Function0;

public final class FragmentTextArgument implements Function0 {

    public final int kind;
    public final ConfirmDialog fragment;

    public FragmentTextArgument(ConfirmDialog fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return this.fragment.requireArguments().getString("cancel_text_bundle_key");
            case 0:
                return this.fragment.requireArguments().getString("title_bundle_key");
        }
    }
}
