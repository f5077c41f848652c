/*
 * Concrete binding for the code task fragment layout. The constructor maps views into slots,
 * clears their mapping tags, creates one click callback and then calls invalidateAll to schedule
 * the first pass. Each setter marks its own dirty bit and requests a rebind. executeBindings takes
 * and clears the bits, attaches the close button's listener and hands the view model's adapter to
 * the list. A click on the close button reaches onClick, which passes the current fragment to
 * FragmentUtils.withActivity when one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.FragmentUtils;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.CodeTaskFragment;
import cn.pelrodor.ai.home.impl.viewmodel.CodeSessionListViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CodeTaskFragmentBindingImpl extends CodeTaskFragmentBinding implements ClickListener.Listener {
    
    /**
     * Slots for views that have an id but no binding tag: the title goes into slot 3 and the
     * refresh layout into slot 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.smartRefreshLyt, 4);
    }
    
    public final ImageView closeButton;
    public final ClickListener mCallback2;
    
    // dirty flag
    public long mDirtyFlags = -1;

    public CodeTaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, 1 the close button, 2 the list, 3 the title and 4 the refresh
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private CodeTaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[2]
        , (TextView) bindings[3]
        );
        // the refresh layout is only type-checked, not bound
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // Source id 1 is handed back to onClick, which does not check it because there is only one
        // clickable view.
        mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 marks the one-time listener setup and neither setter sets it, so the close
            // listener is attached only on a pass that follows invalidateAll.
            mDirtyFlags = 0x4L;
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
    public final void setViewModel(CodeSessionListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings reread the adapter from this view model.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
    
    @Override
    public final void setFragment(CodeTaskFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // executeBindings never tests bit 0x2; onClick reads the fragment field at click time,
            // so a new fragment takes effect without a rebind.
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }
    
    @Override
    
    public boolean setVariable(int variableId, Object variable) {
    
        // Returns false for every id, so generic variable calls set nothing; the typed setters are
        // the only way in.
        return false;
    
    }

    
    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListViewModel viewModel = this.viewModel;
        LoadMoreAdapter viewModelAdapter = null;
        // Mask 0x5 covers a new view model (0x1) or a full pass (0x4). Example: after
        // invalidateAll and setViewModel the flags are 0x5, so the listener and adapter are both
        // set; a later setFragment alone gives 0x2 and nothing is rebound.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                viewModelAdapter = viewModel.adapter;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.closeButton.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null view model leaves viewModelAdapter null, which clears the list's adapter.
            this.listView.setAdapter(viewModelAdapter);
        }
    }
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void onClick(int sourceViewId) {
        CodeTaskFragment fragment = this.fragment;
        // The fragment is read into a local once, so the null check and the call see the same
        // value.
        boolean fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {
            FragmentUtils.withActivity(fragment);
        }
    }
}
