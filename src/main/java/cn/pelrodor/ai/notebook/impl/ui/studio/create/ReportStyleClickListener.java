/*
 * Handles two clicks on a CreateReportFragment by id. Id 0 stores a fixed writingStyle string and
 * redraws the style options, and any other id sets outputFormat to "PDF" and redraws the format
 * options.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

public final class ReportStyleClickListener implements View.OnClickListener {
    public final int id;
    public final CreateReportFragment fragment;

    public ReportStyleClickListener(CreateReportFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                CreateReportFragment fragment = this.fragment;
                fragment.writingStyle = "\u5b66\u672f\u4e25\u8c28";
                fragment.renderStyleOptions();
                return;
            }
            default: {
                CreateReportFragment fragment = this.fragment;
                fragment.outputFormat = "PDF";
                // Each branch refreshes only its own option group, so setting the format leaves
                // the style options as they were drawn.
                fragment.renderFormatOptions();
                return;
            }
        }
    }
}
