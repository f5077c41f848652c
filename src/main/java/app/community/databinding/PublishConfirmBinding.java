/*
 * Turns taps in the publish confirmation dialog into fragment calls. The constructor maps eight
 * views, passes six to the base, keeps the input container, clears view tags and builds three
 * click listeners whose ids drive onClick. invalidateAll marks the setup bit, so the first
 * executeBindings attaches the debounced listeners. Clicks read the fragment when they arrive, so
 * setting it later still takes effect.
 */
package app.community.databinding;

import callback.ClickListener;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderFrameLayout;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment;

public final class PublishConfirmBinding extends PublishConfirmBaseBinding implements ClickListener.Listener {
    /**
     * Four plain ids map to slots 4 to 7. Slots 0 to 3 hold the input container, close icon, title
     * and confirm label.
     */
    public static final SparseIntArray includedIds = new SparseIntArray();
    public final ClickListener tipsListener;
    public final FrameLayout inputContainer;
    public final ClickListener clearListener;
    public final ClickListener cancelListener;
    /**
     * Bit 2 records a fragment change and bit 4 the listener setup; -1 marks every bit while
     * constructing.
     */
    public long dirtyFlags;

    static {
        includedIds.put(R.id.tv_title, 4);
        includedIds.put(R.id.inputContainer, 5);
        includedIds.put(R.id.inputEt, 6);
        includedIds.put(R.id.tipsTv, 7);
    }

    public PublishConfirmBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, includedIds));
    }

    private PublishConfirmBinding(DataBindingComponent component, View root, Object[] objects) {
        // Slot order differs from parameter order: closeIcon is slot 1, titleTv slot 2, confirmTv
        // slot 3, tipsTv slot 4, inputEt slot 6 and cancelTv slot 7.
        super(component, root, (TextView) objects[2], (ImageView) objects[1], (TextView) objects[3], (EditText) objects[6], (TextView) objects[7], (TextView) objects[4]);
        this.dirtyFlags = -1;
        this.titleTv.setTag((Object) null);
        this.closeIcon.setTag((Object) null);
        this.confirmTv.setTag((Object) null);
        this.inputContainer = (FrameLayout) objects[0];
        this.inputContainer.setTag((Object) null);
        setRootTag(root);
        // Click ids: 1 clears the input, 2 dismisses and 3 publishes.
        this.tipsListener = new ClickListener(this, 3);
        this.clearListener = new ClickListener(this, 1);
        this.cancelListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int clickType) {
        BaseDialogFragment fragment;
        Editable text;
        switch (clickType) {
            case 1:
                fragment = this.fragment;
                if ((fragment != null)) {
                    // Case 1 reaches the input through the fragment's own binding, not through
                    // this one, and clears the text only when the editable is not null.
                    text = ((PublishConfirmBaseBinding) fragment.getBinding()).inputEt.getText();
                    if ((text != null)) {
                        text.clear();
                    }
                }
                break;
            case 2:
                DialogFragment dialogFragment = this.fragment;
                if ((dialogFragment != null)) {
                    // Case 2 dismisses the dialog and case 3 calls publish. Each case is skipped
                    // when no fragment is set.
                    dialogFragment.dismiss();
                }
                break;
            case 3:
                CommunityPublishConfirmFragment confirmFragment = this.fragment;
                if ((confirmFragment != null)) {
                    confirmFragment.publish();
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 4, set only by invalidateAll, attaches the listeners. The title view gets id 2
        // (dismiss), the close icon id 1 (clear input) and the confirm label id 3 (publish).
        if (((dirtyFlags & 4L) != 0L)) {
            ClickHelper.setDebouncedClickListener(this.titleTv, this.cancelListener);
            ClickHelper.setDebouncedClickListener(this.closeIcon, this.clearListener);
            ClickHelper.setDebouncedClickListener(this.confirmTv, this.tipsListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        {
            synchronized (this) {
                return (this.dirtyFlags != 0L);
            }
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending fragment bit that no pass reads.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void setFragment(CommunityPublishConfirmFragment newValue) {
        this.fragment = newValue;
        synchronized (this) {
            // executeBindings does not check bit 2; the fragment is read at click time.
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id; the fragment must be set through setFragment.
        return false;
    }
}
