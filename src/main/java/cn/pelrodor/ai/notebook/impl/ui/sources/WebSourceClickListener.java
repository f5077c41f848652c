/*
 * Handles a tap on the web source-type option of a ResearchFormDialog. It records "web" as the
 * dialog's sourceType. It then passes every captured option row, label and colour to the dialog's
 * static selectSourceType, so the four rows can be restyled together.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WebSourceClickListener implements View.OnClickListener {
    public final ResearchFormDialog dialog;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final LinearLayout firstOption;
    public final TextView fourthLabel;
    /**
     * The background and text colour values are only stored here and are passed through unchanged
     * to selectSourceType.
     */
    public final int selectedBackground;
    public final int normalBackground;
    public final LinearLayout secondOption;
    public final LinearLayout thirdOption;
    public final LinearLayout fourthOption;
    public final int selectedTextColor;
    public final int normalTextColor;
    public final int disabledTextColor;

    /**
     * The parameter order differs from the field order. The academic and extended listeners take
     * the same fourteen arguments in the same order, so a caller can build all three from one set
     * of views and colours.
     */
    public WebSourceClickListener(int selectedBackground, int normalBackground, int selectedTextColor, int normalTextColor, int disabledTextColor, LinearLayout firstOption, LinearLayout secondOption, LinearLayout thirdOption, LinearLayout fourthOption, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, ResearchFormDialog dialog) {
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
        // The field is written before selectSourceType runs, so any read of sourceType inside that
        // call, which receives this dialog, already sees "web".
        dialog.sourceType = "web";
        ResearchFormDialog.selectSourceType(selectedBackground, normalBackground, selectedTextColor, normalTextColor, disabledTextColor, firstOption, secondOption, thirdOption, fourthOption, firstLabel, secondLabel, thirdLabel, fourthLabel, dialog);
    }
}
