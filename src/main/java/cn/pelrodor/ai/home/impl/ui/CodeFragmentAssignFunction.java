/*
 * Acts as a one-argument callback that writes a received DualOptionView into one of three
 * CodeFragment fields, chosen by the kind fixed at construction.
 */
package cn.pelrodor.ai.home.impl.ui;

import kotlin.jvm.functions.Function1;
import app.ui.widget.DualOptionView;

// Stores the given option view in the fragment field selected by kind.
public final class CodeFragmentAssignFunction implements Function1 {

    public final int kind;
    public final CodeFragment fragment;

    public CodeFragmentAssignFunction(int _kindIn, CodeFragment fragment) {
        kind = _kindIn;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        // An argument that is not a DualOptionView fails this cast.
        DualOptionView view = (DualOptionView) p0;
        // Kinds outside 0 to 2 store nothing but still return Unit.
        switch (kind) {
            case 0: {
                fragment.primaryOptionView = view;
                break;
            }
            case 1: {
                fragment.secondaryOptionView = view;
                break;
            }
            case 2: {
                fragment.tertiaryOptionView = view;
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
