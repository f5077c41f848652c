/*
 * Handles two clicks on a CreateReportFragment by id. Id 0 selects category 2, and any other id
 * sets writingStyle to a fixed string and redraws the style options.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

public final class ReportCategoryClickListener implements View.OnClickListener {
    public final int id;
    public final CreateReportFragment fragment;

    public ReportCategoryClickListener(CreateReportFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.fragment.selectCategory(2);
                return;
            default: {
                CreateReportFragment fragment = this.fragment;
                fragment.writingStyle = "\u5ba2\u89c2\u7280\u5229";
                // The redraw runs after the assignment, so the highlighted style matches the
                // stored writingStyle.
                fragment.renderStyleOptions();
                return;
            }
        }
    }
}
