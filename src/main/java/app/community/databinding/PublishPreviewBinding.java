/*
 * Forwards clicks in the publish preview dialog to the dialog fragment and its embedded web page,
 * from the close icon, the back icon and the submit label. The constructor maps six views, passes
 * the two icons and the web container to the base, keeps the submit label and builds three click
 * listeners by id. invalidateAll marks the setup bit, so the first executeBindings attaches
 * debounced listeners. Click handlers read the fragment when tapped.
 */
package app.community.databinding;

import callback.ClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment;
import web.bridge.WebViewHost;

public final class PublishPreviewBinding extends PublishPreviewBaseBinding implements ClickListener.Listener {
    /**
     * Plain ids for the top bar and the web container map to slots 4 and 5. Slots 0 to 3 hold the
     * root, close icon, back icon and submit label.
     */
    public static final SparseIntArray includedIds = new SparseIntArray();
    public final ClickListener submitListener;
    public final RoundCornerTextView submitTv;
    public final ClickListener closeListener;
    public final ClickListener backListener;
    /**
     * Bit 1 records a fragment change and bit 2 the listener setup; -1 marks every bit while
     * constructing.
     */
    public long dirtyFlags;

    static {
        includedIds.put(R.id.topbar, 4);
        includedIds.put(R.id.webViewContainer, 5);
    }

    public PublishPreviewBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, includedIds));
    }

    private PublishPreviewBinding(DataBindingComponent component, View root, Object[] objects) {
        super(component, root, (ImageView) objects[1], (ImageView) objects[2], (FrameLayout) objects[5]);
        this.dirtyFlags = -1;
        this.closeIcon.setTag((Object) null);
        this.backIcon.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objects[0];
        constraintLayout.setTag((Object) null);
        this.submitTv = (RoundCornerTextView) objects[3];
        this.submitTv.setTag((Object) null);
        setRootTag(root);
        // Ids: 1 for the close icon, 2 for the back icon, 3 for submit.
        this.submitListener = new ClickListener(this, 3);
        this.closeListener = new ClickListener(this, 1);
        this.backListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int clickType) {
        CommunityPublishPreviewDialogFragment localVariable;
        Fragment fragment;
        switch (clickType) {
            case 1:
                localVariable = this.fragment;
                if ((localVariable != null)) {
                    // Case 1 calls isReady on the fragment's webFragment only when it implements
                    // WebViewHost; a null or other fragment type is skipped.
                    fragment = localVariable.webFragment;
                    WebViewHost host = ((fragment instanceof WebViewHost)) ? (WebViewHost) fragment : null;
                    if ((host != null)) {
                        host.isReady();
                    }
                }
                break;
            case 2:
                // Case 2 dismisses the dialog when a fragment is set.
                DialogFragment fragment_ = this.fragment;
                if ((fragment_ != null)) {
                    fragment_.dismiss();
                }
                break;
            case 3:
                localVariable = this.fragment;
                if ((localVariable != null)) {
                    // Case 3 reads the container and url from the fragment for the check below.
                    String container1 = localVariable.getContainer();
                    String title1 = localVariable.getUrl();
                    // Goes ahead only when container and url are both non-null and not blank. Otherwise the click is ignored and the dialog stays open.
                    if ((container1 != null) && (!kotlin.text.StringsKt.isBlank(container1)) && (title1 != null) && (!kotlin.text.StringsKt.isBlank(title1))) {
                        // Dismisses first, then invokes the fragment's dismiss callback if one is
                        // set.
                        localVariable.dismiss();
                        kotlin.jvm.functions.Function0<kotlin.Unit> dismissCallback1 = localVariable.getDismissCallback();
                        if ((dismissCallback1 != null)) {
                            dismissCallback1.invoke();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty = 0L;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 2, set only by invalidateAll, attaches all three debounced listeners. The fragment
        // bit, bit 1, is not checked here.
        if (((dirty & 2L) != 0L)) {
            ClickHelper.setDebouncedClickListener(this.closeIcon, this.closeListener);
            ClickHelper.setDebouncedClickListener(this.backIcon, this.backListener);
            ClickHelper.setDebouncedClickListener(this.submitTv, this.submitListener);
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
            // Assigns rather than ORs, replacing any pending fragment bit.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void setFragment(CommunityPublishPreviewDialogFragment newValue) {
        this.fragment = newValue;
        synchronized (this) {
            this.dirtyFlags |= 1L;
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
