/*
 * Abstract data-binding class for a layout with a tab strip, a filter button and label, a tab line
 * and a pager. It exposes those views as final fields, along with one fragment variable that
 * subclasses store through setFragment. bind attaches it to a view that is already inflated, using
 * the default binding component.
 */
package content.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelrodor.ai.content.impl.MyContentContainerFragment;

import com.google.android.material.tabs.TabLayout;

public abstract class ContentContainerBinding extends ViewDataBinding {
    public static final int NO_INCLUDE_INDEX = 0;
    public final ImageView filterButton;
    public MyContentContainerFragment fragment;
    public final View tabLine;
    public final TabLayout tabLayout;
    public final TextView tvFilter;
    public final ViewPager2 viewPager;

    public abstract void setFragment(MyContentContainerFragment myContentContainerFragment);

    public ContentContainerBinding(DataBindingComponent bindingComponent, View view, ImageView filterButton, TabLayout tabLayout, TextView tvFilter, View tabLine, ViewPager2 viewPager) {
        // Zero observable local fields: this layout watches no observable objects, so changes
        // arrive only through setFragment.
        super(bindingComponent, view, 0);
        this.filterButton = filterButton;
        this.tabLayout = tabLayout;
        this.tvFilter = tvFilter;
        this.tabLine = tabLine;
        this.viewPager = viewPager;
    }

    public static ContentContainerBinding bind(View view) {
        return (ContentContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.content.impl.R.layout.content_view_custom_tab_list);
    }
}
