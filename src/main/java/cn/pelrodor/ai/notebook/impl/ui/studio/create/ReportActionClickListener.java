/*
 * Handles three kinds of click on a CreateReportFragment by id. Id 0 finishes the host activity,
 * id 1 selects category 0, and any other id sets outputFormat to "MARKDOWN" and redraws the format
 * options.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

public final class ReportActionClickListener implements View.OnClickListener {
    public final int id;
    public final CreateReportFragment fragment;

    public ReportActionClickListener(CreateReportFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.fragment.requireActivity().finish();
                return;
            case 1:
                this.fragment.selectCategory(0);
                return;
            default: {
                CreateReportFragment fragment = this.fragment;
                // The field is set before renderFormatOptions, so the redraw shows the new format
                // as chosen.
                fragment.outputFormat = "MARKDOWN";
                fragment.renderFormatOptions();
                return;
            }
        }
    }
}
