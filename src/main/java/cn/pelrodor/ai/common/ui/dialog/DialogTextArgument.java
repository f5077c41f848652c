/*
 * Reads one InputDialog string argument on each invoke: kind 0 gives the title and every other
 * kind the cancel text. A missing key yields null, while missing arguments make requireArguments
 * throw.
 */
package cn.pelrodor.ai.common.ui.dialog;

import kotlin.jvm.functions.Function0;

public final class DialogTextArgument implements Function0 {

    public final int kind;
    public final InputDialog dialog;

    public DialogTextArgument(InputDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return this.dialog.requireArguments().getString("cancel_text_bundle_key");
            case 0:
                return this.dialog.requireArguments().getString("title_bundle_key");
        }
    }
}
