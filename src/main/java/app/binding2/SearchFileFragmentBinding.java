/*
 * Declares the abstract binding for the spaces_search_file_fragment layout. It holds references to
 * the search input, result list, empty and page-state containers, bottom action area, and cancel
 * and delete controls. It also carries fragment and view model variables, set through abstract
 * setters. The static helpers inflate or bind that layout with the default binding component.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.layout.BlockTouchConstraintLayout;
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel;

public abstract class SearchFileFragmentBinding extends ViewDataBinding {
  public SpacesSearchFileFragment fragment;

  public SpacesSearchViewModel viewModel;

  public final BlockTouchConstraintLayout blockTouchContainer;

  public final FrameLayout bottomActionContainer;

  public final TextView cancelView;

  public final ImageView deleteView;

  public final LinearLayout emptyContainer;

  public final RecyclerView recyclerView;

  public final EditText searchInput;

  public final FrameLayout pageStateContainer;

  public SearchFileFragmentBinding(DataBindingComponent bindingComponent, View root,
      BlockTouchConstraintLayout blockTouchContainer, FrameLayout bottomActionContainer,
      TextView cancelView, ImageView deleteView, LinearLayout emptyContainer,
      RecyclerView recyclerView, EditText searchInput, FrameLayout pageStateContainer) {
    // The 4 reserves four observer slots, which the implementation uses for the view model's
    // keyword, page mode, selection label and list state LiveData.
    super(bindingComponent, root, 4);
    this.blockTouchContainer = blockTouchContainer;
    this.bottomActionContainer = bottomActionContainer;
    this.cancelView = cancelView;
    this.deleteView = deleteView;
    this.emptyContainer = emptyContainer;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.pageStateContainer = pageStateContainer;
  }

  public abstract void setViewModel(SpacesSearchViewModel viewModel);

  public abstract void setFragment(SpacesSearchFileFragment fragment);

    public static SearchFileFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_search_file_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent the layout's root params are not applied; the caller attaches the view
     * later.
     */
    public static SearchFileFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Expects a view inflated from spaces_search_file_fragment; the cast assumes the binding
     * created for it is of this type.
     */
    public static SearchFileFragmentBinding bind(View view) {
        return (SearchFileFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_search_file_fragment);
    }
}
