/*
 * Declares the binding for the home_container_fragment layout. It holds seven views: the content
 * and bottom tab frames, the inner root layout, the pager, the drawer, the history view and the
 * tab container. The constructor only stores them, and bind() attaches to an already inflated view
 * through the default binding component. With no variables, callers work with these views
 * directly.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelrodor.ai.common.ui.view.MyDrawerLayout;
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView;
import cn.pelrodor.ai.home.impl.ui.view.FlowTabContainer;

public abstract class HomeBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final FrameLayout bottomTabContainer;
    public final ConstraintLayout rootLayout;
    
    public HomeBinding(
            DataBindingComponent bindingComponent,
            View root,
            FrameLayout container, FrameLayout bottomTabContainer, ConstraintLayout rootLayout, ViewPager2 viewPager, MyDrawerLayout drawerLayout, HistoryView historyView, FlowTabContainer tabLayout
    ) {
        // Zero local observers, so nothing in this binding is tracked for changes.
        super(bindingComponent, root, 0);
        this.container = container;
        this.bottomTabContainer = bottomTabContainer;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.drawerLayout = drawerLayout;
        this.historyView = historyView;
        this.tabLayout = tabLayout;
    }

    /**
     * These fields are declared after the constructor, but they are still final and assigned
     * there; field order does not change how they are initialized.
     */
    public final ViewPager2 viewPager;
    public final MyDrawerLayout drawerLayout;
    public final HistoryView historyView;
    public final FlowTabContainer tabLayout;

    public static HomeBinding bind(View view) {
        return (HomeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.home_container_fragment);
    }
}
