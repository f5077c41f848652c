/*
 * When invoked, builds an InputSheet marked by its arguments as a link input, wires a
 * UrlUploadListener over the held notebook and context as its submit callback, and shows it.
 */
package cn.pelrodor.ai.notebook.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AddLinkSourceAction
    implements Function0 {

    public final FragmentManager fragmentManager;
    public final NotebookImpl notebook;
    public final Context context;

    public AddLinkSourceAction(FragmentManager fragmentManager, NotebookImpl notebook, Context context) {
        this.fragmentManager = fragmentManager;
        this.notebook = notebook;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        InputSheet sheet = new InputSheet();
        Bundle args = new Bundle();
        args.putString("input_kind", "link");
        // Arguments go in before show, because a Fragment's arguments must be set before it is
        // added.
        sheet.setArguments(args);
        sheet.setOnSubmit(new UrlUploadListener(notebook, context));
        sheet.show(fragmentManager, "input_link");
        return Unit.INSTANCE;
    }
}
