/*
 * A click listener whose mode is set at construction; onClick switches on the mode but takes no
 * action in any branch, so clicks have no side effect.
 */
package cn.pelrodor.ai.account.impl.login.verifycode;

import android.view.View;

public final class VerifyCodeClickListener implements View.OnClickListener {
    public final int mode;

    public VerifyCodeClickListener(int i) {
        this.mode = i;
    }

    private final void handleView(View view) {
    }

    // Every mode only consumes the click.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            default:
                return;
        }
    }
}
