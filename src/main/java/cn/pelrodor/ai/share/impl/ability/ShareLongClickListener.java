/*
 * Passes a long press on a share item to the adapter's onLongClick callback, with the model's
 * title as the argument.
 */
package cn.pelrodor.ai.share.impl.ability;

import android.view.View;

import cn.pelrodor.ai.share.api.ShareModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ShareLongClickListener implements View.OnLongClickListener {
    public final ShareAdapter presenter;
    public final ShareModel shareModel;

    public ShareLongClickListener(ShareAdapter shareAdapter, ShareModel shareModel) {
        this.presenter = shareAdapter;
        this.shareModel = shareModel;
    }

    @Override
    public boolean onLongClick(View view) {
        // The callback is read at press time, so one set on the adapter after this listener was
        // built still applies.
        Function1<String, Unit> onLongClick = this.presenter.onLongClick;
        if (onLongClick == null) {
            // Returns true either way, so the press is always consumed.
            return true;
        }
        onLongClick.invoke(this.shareModel.getTitle());
        return true;
    }
}
