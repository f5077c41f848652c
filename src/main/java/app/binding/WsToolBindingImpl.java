/*
 * Concrete binding for the web summary quick tool view; it wires a click on the close view to the
 * current WebSummaryController. The constructor maps four slots, clears tags, creates the click
 * callback and calls invalidateAll. The pass that follows attaches the callback, and onClick
 * forwards to onWsCloseClick when a controller is set. Setting the controller only marks bit 0x1,
 * since the controller is read at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.quicktools.WebSummaryController;

public final class WsToolBindingImpl extends WsToolBinding implements ClickListener.Listener {
    
    /**
     * The title is in slot 2 and the close icon in slot 3; slots 0 and 1, the root and the close
     * view, are filled from tags.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_title, 2);
        VIEWS_WITH_IDS.put(R.id.iv_close, 3);
    }
    
    public final ClickListener mCallback5;
    
    // dirty flag
    public long mDirtyFlags = -1;

    public WsToolBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEWS_WITH_IDS));
    }
    private WsToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The close view comes from slot 1, not from the iv_close icon in slot 3, so the listener
        // sits on that tagged view.
        super(bindingComponent, root, (TextView) bindings[2]
        , (View) bindings[1]
        );
        // the close icon is only type-checked, not bound
        ImageView closeIcon = (ImageView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.closeView.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one, and onClick does not check it.
        mCallback5 = new ClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // executeBindings tests only bit 0x2, so the listener is attached on the first pass
            // after construction.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    
    @Override
    public final void setViewModel(WebSummaryController ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // executeBindings does not test bit 0x1; it only keeps hasPendingBindings true until
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a bit set during the pass waits
            // for the next one.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeView.setOnClickListener(this.mCallback5);
        }
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void onClick(int sourceViewId) {
        WebSummaryController viewModel = this.viewModel;
        // The controller stays null until setViewModel is called, so an earlier click does
        // nothing.
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onWsCloseClick();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the controller can only be set through setViewModel.
        return false;
    }
}
