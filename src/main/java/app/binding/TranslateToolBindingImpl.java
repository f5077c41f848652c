/*
 * Concrete binding for the translate quick tool view, wiring two clickable views to the current
 * TranslateQuickTool. The constructor maps twelve slots, clears tags, creates one click callback
 * per view with source ids 1 and 2, and calls invalidateAll. The pass after that attaches both
 * callbacks. onClick switches on the source id and forwards to the tool, or does nothing when no
 * tool is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.quicktools.TranslateQuickTool;

public final class TranslateToolBindingImpl extends TranslateToolBinding implements ClickListener.Listener {
    
    /**
     * Slots 3 to 11 hold views that have ids only; slots 0 to 2, the root, the switch container
     * and the switch view, are filled from tags.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_title, 3);
        VIEWS_WITH_IDS.put(R.id.iv_close, 4);
        VIEWS_WITH_IDS.put(R.id.dividerTitle, 5);
        VIEWS_WITH_IDS.put(R.id.switchContainer, 6);
        VIEWS_WITH_IDS.put(R.id.tv_input, 7);
        VIEWS_WITH_IDS.put(R.id.iv_switch, 8);
        VIEWS_WITH_IDS.put(R.id.tv_output, 9);
        VIEWS_WITH_IDS.put(R.id.arrowIv, 10);
        VIEWS_WITH_IDS.put(R.id.dividerBottom, 11);
    }
    
    public final LinearLayout switchContainer;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;
    
    // dirty flag
    public long mDirtyFlags = -1;

    public TranslateToolBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEWS_WITH_IDS));
    }
    private TranslateToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: arrow 10, bottom divider 11, title divider 5,
        // input 7, output 9, title 3, switch view 1.
        super(bindingComponent, root, (ImageView) bindings[10]
        , (View) bindings[11]
        , (View) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[3]
        , (View) bindings[1]
        );
        // these views are only type-checked, not bound
        ImageView closeIcon = (ImageView) bindings[4];
        ImageView switchIcon = (ImageView) bindings[8];
        LinearLayout switchLayout = (LinearLayout) bindings[6];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slot 2 is a different view from the switchContainer id in slot 6, which is only
        // type-checked above.
        this.switchContainer = (LinearLayout) bindings[2];
        this.switchContainer.setTag(null);
        this.switchView.setTag(null);
        setRootTag(root);
        // Source id 1 is attached to switchView and id 2 to switchContainer in executeBindings;
        // onClick relies on this pairing.
        mCallback3 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 2);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 triggers listener setup. setViewModel's bit 0x1 is never tested, so a new
            // tool needs no rebind.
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
    public final void setViewModel(TranslateQuickTool ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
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
            // The flags are cleared under the lock, so a bit set mid-pass is kept for the next
            // one.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // switchContainer gets id 2, which leads to onOutputClick, and switchView gets id 1,
            // which leads to onTransCloseClick.
            this.switchContainer.setOnClickListener(this.mCallback4);
            this.switchView.setOnClickListener(this.mCallback3);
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
        // Example: a tap on switchContainer arrives as id 2 and calls onOutputClick; any id other
        // than 1 or 2 falls through and does nothing.
        switch(sourceViewId) {
            case 1:  {
                // The tool is read once into a local, so the check and the call use the same
                // value.
                TranslateQuickTool viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onTransCloseClick();
                }
                break;
            }
            case 2:  {
                TranslateQuickTool viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onOutputClick();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the tool can only be set through setViewModel.
        return false;
    }
}
