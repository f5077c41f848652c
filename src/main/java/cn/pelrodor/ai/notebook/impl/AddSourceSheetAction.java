package cn.pelrodor.ai.notebook.impl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k_2;
import androidx.lifecycle.z_2;

import kotlin.Unit;

import kotlinx.coroutines.d0_2;

import kotlin.jvm.functions.Function0;

/**
 * Hands a NotebookImpl$showAddSourceSheet$6$1 block, built from the fixed string "home" and this
 * object's fields, to d0_2.c. invoke itself returns Unit.
 */
public final class AddSourceSheetAction
    implements Function0 {

    public final k_2 lifecycleOwner;
    public final FragmentManager fragmentManager;
    public final NotebookImpl notebook;
    public final Context context;

    public AddSourceSheetAction(k_2 lifecycleOwner, FragmentManager fragmentManager, NotebookImpl notebook, Context context) {
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        this.notebook = notebook;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        d0_2.c(z_2.a(this.lifecycleOwner), null, null, new NotebookImpl$showAddSourceSheet$6$1(fragmentManager, "home", notebook, context, null), 3);
        return Unit.INSTANCE;
    }
}
