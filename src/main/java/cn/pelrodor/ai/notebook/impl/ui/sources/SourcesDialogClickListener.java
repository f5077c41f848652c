/*
 * Handles clicks for a SearchResultsDialog by id. Id 0 only dismisses the dialog, and any other id
 * first runs the dialog's switchTask, when one is set, and then dismisses it.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import android.view.View;

import app.task.SwitchTask;

public final class SourcesDialogClickListener implements View.OnClickListener {
    public final int id;
    public final SearchResultsDialog dialog;

    public SourcesDialogClickListener(SearchResultsDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                return;
            default: {
                SearchResultsDialog dialog = this.dialog;
                SwitchTask switchTask = dialog.switchTask;
                // A null switchTask is skipped, and the dialog is still dismissed.
                if (switchTask != null) {
                    switchTask.invoke();
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
