/*
 * A Kotlin Function0 used as a button action for an AddSourceSheet. Id 0 runs the sheet's
 * onPrimaryAction and any other id runs onSecondaryAction, each only if it is set. Both paths then
 * dismiss the sheet and return Unit.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SourcesSheetAction implements Function0 {
    public final int id;
    public final AddSourceSheet sheet;

    public SourcesSheetAction(AddSourceSheet sheet, int id) {
        this.id = id;
        this.sheet = sheet;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                AddSourceSheet sheet = this.sheet;
                Function0<Unit> onPrimaryAction = sheet.onPrimaryAction;
                // The callback is read from the sheet when this runs, so one assigned after this
                // action was created is still used. A null callback just closes the sheet.
                if (onPrimaryAction != null) {
                    onPrimaryAction.invoke();
                }
                sheet.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                AddSourceSheet sheet = this.sheet;
                Function0<Unit> onSecondaryAction = sheet.onSecondaryAction;
                if (onSecondaryAction != null) {
                    onSecondaryAction.invoke();
                }
                sheet.dismiss();
                return Unit.INSTANCE;
            }
        }
    }
}
