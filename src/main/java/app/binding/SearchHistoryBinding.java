/*
 * Declares the view fields of the search-history layout: a search input with clear controls, a tag
 * flow, and a history list inside a refresh layout. It also declares empty-state views, a title
 * and an included LinearLayoutBinding for the content area. The only variable, historyView, is set
 * through setHistoryView, which is left to subclasses. The view fields are final and set once in
 * the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.databinding.layout.LinearLayoutBinding;

public abstract class SearchHistoryBinding extends ViewDataBinding {

    // View Fields
    public final EditText searchInput;
    public final FrameLayout clearContainer;
    public final FlexboxLayout tagsLayout;
    public final ImageView searchIcon;
    public final ImageView clearIcon;
    /**
     * The binding of an included layout rather than a plain view, so the views inside it are
     * reached through this object.
     */
    public final LinearLayoutBinding contentLayout;
    public final LinearLayout emptyLayout;
    public final LinearLayout historyContainer;
    public final RecyclerView historyList;
    public final SmartRefreshLayout refreshLayout;
    public final TextView titleText;
    public final TextView emptyText;
    public final TextView clearText;

    /**
     * Public and mutable, for setHistoryView implementations to store into.
     */
    public SearchHistoryView historyView;

    public SearchHistoryBinding(DataBindingComponent component,
            View root_view, EditText searchInput, FrameLayout clearContainer,
            FlexboxLayout tagsLayout, ImageView searchIcon, ImageView clearIcon,
            LinearLayoutBinding contentLayout, LinearLayout emptyLayout,
            LinearLayout historyContainer, RecyclerView historyList, SmartRefreshLayout refreshLayout,
            TextView titleText, TextView emptyText, TextView clearText) {
        // Reserves 2 LiveData slots for a subclass to observe.
        super(component, root_view, 2);
        this.searchInput = searchInput;
        this.clearContainer = clearContainer;
        this.tagsLayout = tagsLayout;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.historyContainer = historyContainer;
        this.historyList = historyList;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.clearText = clearText;
    }

    public abstract void setHistoryView(SearchHistoryView HistoryView);
}
