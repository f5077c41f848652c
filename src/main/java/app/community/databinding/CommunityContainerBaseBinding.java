/*
 * Declares the view handles and variables for the community container layout: a root constraint
 * layout, a list, a pull-to-refresh wrapper, a title and a content container. Subclasses fill
 * these from the mapped view array. They also implement the two setters, which store the fragment
 * and its view model for click handling and list binding.
 */
package app.community.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class CommunityContainerBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final ConstraintLayout rootLayout;
    public final RecyclerView listView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView titleView;
    public final RelativeLayout contentContainer;
    public CommunityContainerFragment.ViewModel viewModel;
    public CommunityContainerFragment fragment;

    /**
     * Passes 0 as the local observable-field count, so the binding tracks no observable fields.
     * The view handles are stored as given and never reassigned.
     */
    public CommunityContainerBaseBinding(DataBindingComponent component, View root, ConstraintLayout rootLayout, RecyclerView listView, SmartRefreshLayout refreshLayout, TextView titleView, RelativeLayout contentContainer) {
        super(component, root, 0);
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.contentContainer = contentContainer;
    }

    public abstract void setViewModel(CommunityContainerFragment.ViewModel viewModel);

    public abstract void setFragment(CommunityContainerFragment fragment);

    /**
     * Binds a view that is already inflated against community_container_fragment and casts the
     * result. If the returned binding is not this type, the cast throws ClassCastException.
     */
    public static CommunityContainerBaseBinding bind(View view) {
        return (CommunityContainerBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_container_fragment);
    }
}
