/*
 * Acts on a click only when the DocDialog has a non-empty document URL. If the "noRepeatLegal"
 * preference is true, it dismisses the dialog and calls startSaveSpace. Otherwise it shows a
 * DocLegalDialog with argument type 0 as a child of the dialog.
 */
package cn.pelrodor.ai.doc.impl;

import android.view.View;

import androidx.core.os.BundleKt;

import cn.pelrodor.ai.common.util.SPUtils;

import kotlin.Pair;

public final class DocLegalClickListener implements View.OnClickListener {

    public final DocDialog dialog;

    public DocLegalClickListener(DocDialog docDialog) {
        this.dialog = docDialog;
    }

    @Override
    public final void onClick(View view) {
        final DocDialog docDialog = this.dialog;
        String docUrl = docDialog.getDocUrl();
        if (docUrl.length() > 0) {
            // The preference defaults to false when it was never stored, so the legal dialog keeps
            // appearing until something writes true.
            boolean noRepeatLegal = SPUtils.getPrefs().getBoolean("noRepeatLegal", false);
            if (noRepeatLegal) {
                docDialog.dismiss();
                docDialog.startSaveSpace();
                return;
            }
            final DocLegalDialog docLegalDialog = new DocLegalDialog();
            docLegalDialog.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("type", Integer.valueOf(0))}));
            docLegalDialog.showInChildFragment(docDialog, "DocLegalDialog");
        }
    }
}
