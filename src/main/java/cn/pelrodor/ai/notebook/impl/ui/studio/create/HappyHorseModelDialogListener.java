/*
 * Handles a choice in the model list of a CreateHappyHorseFragment. The tapped index is looked up
 * in MODEL_OPTIONS and stored as selectedModel, modelLabel's text for it is shown in modelValue,
 * and the dialog is closed.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.content.DialogInterface;

import app.databinding2.NoteEditorBinding;

public final class HappyHorseModelDialogListener implements DialogInterface.OnClickListener {
    public final CreateHappyHorseFragment fragment;

    public HappyHorseModelDialogListener(CreateHappyHorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The index must be valid for MODEL_OPTIONS, so the dialog's items have to be listed in
        // the same order; an index past the end throws.
        String model = CreateHappyHorseFragment.MODEL_OPTIONS.get(which);
        CreateHappyHorseFragment fragment = this.fragment;
        fragment.selectedModel = model;
        NoteEditorBinding binding = (NoteEditorBinding) fragment.getBinding();
        String label = fragment.modelLabel(fragment.selectedModel);
        binding.modelValue.setText(label);
        dialogInterface.dismiss();
    }
}
