/*
 * Reads one InputDialog argument from its Bundle on each invoke. Kind 0 returns the edit text hint
 * string and any other kind the dismiss-on-click boolean, boxed (false if absent).
 * requireArguments throws if the dialog has no arguments.
 */
package cn.pelrodor.ai.common.ui.dialog;

import kotlin.jvm.functions.Function0;

public final class DialogHintOrDismissArgument implements Function0 {

    public final int kind;
    public final InputDialog dialog;

    public DialogHintOrDismissArgument(InputDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return this.dialog.requireArguments().getBoolean("dismiss_on_click_bundle_key");
            case 0:
                return this.dialog.requireArguments().getString("edit_text_hint_bundle_key");
        }
    }
}
