/*
 * Handles a tap on the deep search-mode option of a ResearchFormDialog. It stores "deep" as the
 * dialog's searchMode, then calls the dialog's static selectSearchMode with the three captured
 * option rows and colours so they can be restyled.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import android.view.View;
import android.widget.LinearLayout;

public final class DeepModeClickListener implements View.OnClickListener {
    public final ResearchFormDialog dialog;
    public final LinearLayout firstOption;
    public final LinearLayout secondOption;
    public final LinearLayout thirdOption;
    public final int selectedBackground;
    public final int normalBackground;
    public final int accentColor;

    public DeepModeClickListener(int selectedBackground, int normalBackground, int accentColor, LinearLayout firstOption, LinearLayout secondOption, LinearLayout thirdOption, ResearchFormDialog dialog) {
        this.dialog = dialog;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.accentColor = accentColor;
    }

    @Override
    public final void onClick(View view) {
        ResearchFormDialog dialog = this.dialog;
        // The mode is set before selectSearchMode, so the restyle pass sees the new value. The
        // quick and search listeners differ from this one only in this string.
        dialog.searchMode = "deep";
        ResearchFormDialog.selectSearchMode(selectedBackground, normalBackground, accentColor, firstOption, secondOption, thirdOption, dialog);
    }
}
