/*
 * Holds an activity, its fragment manager, a notebook and a context, so a Kotlin () -> Unit caller
 * can later open the research sheet from them.
 */
package cn.pelrodor.ai.notebook.impl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;


import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;

/**
 * Launches, in the owner's lifecycle scope, the block that opens the research sheet with the fixed
 * string "home" and this object's fields. invoke itself returns Unit.
 */
public final class AddSourceSheetAction
    implements Function0 {

    /**
     * Supplies the scope, and lifecycleScope cancels its coroutines once this activity is
     * destroyed.
     */
    public final FragmentActivity lifecycleOwner;
    public final FragmentManager fragmentManager;
    public final NotebookImpl notebook;
    public final Context context;

    public AddSourceSheetAction(FragmentActivity lifecycleOwner, FragmentManager fragmentManager, NotebookImpl notebook, Context context) {
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        this.notebook = notebook;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // EmptyCoroutineContext adds nothing, so the coroutine runs on the scope's own dispatcher.
        // The lambda passes its continuation to showResearchSheet so that call may suspend, and
        // invoke does not wait for it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (scope, continuation) -> ResearchSheetKt.showResearchSheet(fragmentManager, "home", notebook, context, continuation));
        return Unit.INSTANCE;
    }
}
