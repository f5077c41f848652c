/*
 * Reads the EditText's text and, when it holds at least one character, marks the dialog config as
 * confirmed and calls renameHistory on the view model with the stored id, that text and the model
 * function. With a null EditText, null text or empty input it does nothing but return Unit.
 */
package cn.pelrodor.ai.home.impl.viewmodel;

import android.text.Editable;
import android.widget.EditText;

import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// Launches the rename with the entered text, if it is not empty.
public final class RenameDialogFunction implements Function0 {

    public final EditText input;
    public final CommonBigDialog.Config2 dialogState;
    public final MainDisplayViewModel viewModel;
    public final String id;
    public final Function0<Unit> model;

    public RenameDialogFunction(EditText editText, CommonBigDialog.Config2 config, MainDisplayViewModel viewModel, String id, Function0<Unit> model) {
        this.input = editText;
        this.dialogState = config;
        this.viewModel = viewModel;
        this.id = id;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        EditText editText = this.input;
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                String name = text.toString();
                if (name != null) {
                    // An empty string becomes null, so the single check below covers both the
                    // empty case and the missing case, while whitespace-only text still counts as
                    // a name.
                    if (name.length() <= 0) {
                        name = null;
                    }
                    if (name != null) {
                        this.dialogState.setConfirmed(true);
                        // Runs on the view model's scope, carrying the id, the new name and the
                        // model.
                        this.viewModel.renameHistory(this.id, name, this.model);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
