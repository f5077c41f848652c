/*
 * Exposes the views of the spaces_fragment screen as final fields, fixed once by the constructor,
 * beside the fragment and view model that are bound to the layout. A subclass supplies the two
 * setters, each of which stores a variable and schedules a rebind. The static inflate and bind
 * methods return that subclass through the default data-binding component. Until a setter runs,
 * the matching variable field stays null.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.layout.BlockTouchConstraintLayout;
import cn.pelrodor.ai.spaces.impl.ui.DominosLoadingView;
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseSpacesFragmentBinding
extends ViewDataBinding {
    public static final int DEFAULT_STATE;
    /**
     * Public so that generated subclasses and callers share it; it is null until the subclass's
     * setFragment stores a value.
     */
    public SpacesFragment mFragment;
    public SpacesViewModel mViewModel;
    public final ImageView backIv;
    public final ImageView moreIv;
    public final BlockTouchConstraintLayout blockTouchLayout;
    public final FrameLayout spacesContainer;
    public final RecyclerView recyclerView;
    public final RelativeLayout errorLayout;
    public final SmartRefreshLayout refreshLayout;
    public final FrameLayout loadingContainer;
    public final DominosLoadingView loadingView;
    public final FrameLayout tipsContainer;
    public final TextView createTv;
    public final TextView manageTv;

    static {
        DEFAULT_STATE = 0;
    }

    public BaseSpacesFragmentBinding(DataBindingComponent component, View view, ImageView backIv, ImageView moreIv, BlockTouchConstraintLayout blockTouchLayout, FrameLayout spacesContainer, RecyclerView recyclerView, RelativeLayout errorLayout, SmartRefreshLayout refreshLayout, FrameLayout loadingContainer, DominosLoadingView loadingView, FrameLayout tipsContainer, TextView createTv, TextView manageTv) {
        // Five reserves slots for up to five observable fields that the subclass may register and
        // watch.
        super(component, view, 5);
        this.backIv = backIv;
        this.moreIv = moreIv;
        this.blockTouchLayout = blockTouchLayout;
        this.spacesContainer = spacesContainer;
        this.recyclerView = recyclerView;
        this.errorLayout = errorLayout;
        this.refreshLayout = refreshLayout;
        this.loadingContainer = loadingContainer;
        this.loadingView = loadingView;
        this.tipsContainer = tipsContainer;
        this.createTv = createTv;
        this.manageTv = manageTv;
    }

    public abstract void setViewModel(SpacesViewModel viewModel);

    public abstract void setFragment(SpacesFragment fragment);

    public static BaseSpacesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal returns the binding generated for spaces_fragment. The declared return
        // type holds as long as that layout is a data-binding layout whose binding extends this
        // class.
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static BaseSpacesFragmentBinding inflate(LayoutInflater inflater) {
        // Detached from any parent, so the caller attaches the returned root view.
        return inflate(inflater, null, false);
    }

    public static BaseSpacesFragmentBinding bind(View view) {
        // Works only for a view that was inflated from spaces_fragment; for any other view the
        // cast cannot be relied on.
        return (BaseSpacesFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_fragment);
    }
}
