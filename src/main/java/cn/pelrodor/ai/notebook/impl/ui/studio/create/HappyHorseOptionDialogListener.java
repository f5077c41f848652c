/*
 * Handles a choice in an option list of a CreateHappyHorseFragment. The tapped entry of the
 * captured options list becomes selectedOption and is written into both optionValue and
 * optionSummary, and then the dialog is closed.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.content.DialogInterface;

import app.databinding2.NoteEditorBinding;

import java.util.List;

public final class HappyHorseOptionDialogListener implements DialogInterface.OnClickListener {
    public final CreateHappyHorseFragment fragment;
    public final List options;

    public HappyHorseOptionDialogListener(CreateHappyHorseFragment fragment, List options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        List<String> list = CreateHappyHorseFragment.MODEL_OPTIONS;
        // Entries are cast to String, so the list given to the constructor must hold only strings,
        // in the order the dialog shows them.
        String option = (String) options.get(which);
        CreateHappyHorseFragment fragment = this.fragment;
        fragment.selectedOption = option;
        ((NoteEditorBinding) fragment.getBinding()).optionValue.setText(option);
        ((NoteEditorBinding) fragment.getBinding()).optionSummary.setText(option);
        dialogInterface.dismiss();
    }
}
