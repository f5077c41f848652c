/*
 * Handles a tap on the extended source-type option of a ResearchFormDialog, gated by the dialog's
 * extendedAccessStatus. When the tap is allowed, it records "extended" as the sourceType and calls
 * the dialog's static selectSourceType with the captured rows, labels and colours, in the same way
 * as the web and academic listeners.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean;

public final class ExtendedSourceClickListener implements View.OnClickListener {
    public final ResearchFormDialog dialog;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final LinearLayout firstOption;
    public final TextView fourthLabel;
    public final int selectedBackground;
    public final int normalBackground;
    public final LinearLayout secondOption;
    public final LinearLayout thirdOption;
    public final LinearLayout fourthOption;
    public final int selectedTextColor;
    public final int normalTextColor;
    public final int disabledTextColor;

    public ExtendedSourceClickListener(int selectedBackground, int normalBackground, int selectedTextColor, int normalTextColor, int disabledTextColor, LinearLayout firstOption, LinearLayout secondOption, LinearLayout thirdOption, LinearLayout fourthOption, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, ResearchFormDialog dialog) {
        this.dialog = dialog;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.firstOption = firstOption;
        this.fourthLabel = fourthLabel;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor = normalTextColor;
        this.disabledTextColor = disabledTextColor;
    }

    @Override
    public final void onClick(View view) {
        ResearchFormDialog dialog = this.dialog;
        // The status is read from the dialog at click time rather than captured in the
        // constructor, so a status set after this listener was built still applies.
        ExtendedAccessStatusBean accessStatus = dialog.extendedAccessStatus;
        // Extended sources can only be picked when no paywall has to be shown.
        if (accessStatus == null || !accessStatus.getShouldShowPaywall()) {
            // A null status counts as allowed, so before any status is set this option behaves
            // like the others. When getShouldShowPaywall() is true, the tap is ignored and neither
            // sourceType nor the row styling changes.
            dialog.sourceType = "extended";
            ResearchFormDialog.selectSourceType(selectedBackground, normalBackground, selectedTextColor, normalTextColor, disabledTextColor, firstOption, secondOption, thirdOption, fourthOption, firstLabel, secondLabel, thirdLabel, fourthLabel, dialog);
        }
    }
}
