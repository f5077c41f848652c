/*
 * Receives a File and, if it is non-null, calls d0_2.c with the IO dispatcher and a
 * DocDialog$startSaveSpace$1$1$1 built from the held dialog and that file. A null file is ignored,
 * and Unit is returned in both cases.
 */
package cn.pelrodor.ai.doc.impl;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.d0_2;

import app.threading.MainDispatchers;

public final class DocSaveSpaceCallback implements Function1 {

    public final DocDialog dialog;

    public DocSaveSpaceCallback(DocDialog docDialog) {
        this.dialog = docDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        File it = (File) obj;
        if (it != null) {
            d0_2.c(c0_2.b(), MainDispatchers.ioDispatcher, null, new DocDialog$startSaveSpace$1$1$1(this.dialog, it, null), 2);
        }
        return Unit.INSTANCE;
    }
}
