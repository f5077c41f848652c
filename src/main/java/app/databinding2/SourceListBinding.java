/*
 * Holds the sources tab's views as final fields. A SwipeRefreshLayout wraps a CoordinatorLayout
 * and app bar. There is a briefing card with its icons, title, pill, subtitle and description, a
 * pending import section and list, the all-sources and manage sections, an empty-state text and
 * the RecyclerView of sources. Here the root itself is one of the fields. The static factories
 * inflate nb_fragment_sources or bind an existing tree from it, filling in the library default
 * component when none is given.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.pelrodor.ai.notebook.impl.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The sources tab: briefing card, sections, empty state and the source list.
 */
public abstract class SourceListBinding extends ViewDataBinding {
  /**
   * This is the layout's root, taken from slot 0 of the subclass's array rather than found by id.
   */
  @NonNull
  public final SwipeRefreshLayout sourceRefresher;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout appBarContent;

  @NonNull
  public final LinearLayout briefingCard;

  @NonNull
  public final FrameLayout briefingIconContainer;

  @NonNull
  public final ImageView briefingActionIcon;

  @NonNull
  public final TextView briefingTitle;

  @NonNull
  public final TextView briefingPill;

  @NonNull
  public final TextView briefingSubtitle;

  @NonNull
  public final TextView briefingDesc;

  @NonNull
  public final ImageView briefingIcon;

  @NonNull
  public final LinearLayout pendingImportSection;

  @NonNull
  public final TextView pendingImportList;

  @NonNull
  public final LinearLayout sectionAllSources;

  @NonNull
  public final LinearLayout sectionManage;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView sourceList;

  /**
   * The eighteen parameters match slots 0 to 17 in order; swapping same-typed neighbours would
   * compile but mislabel views.
   */
  protected SourceListBinding(Object _bindingComponent, View _root,
      SwipeRefreshLayout sourceRefresher,
      CoordinatorLayout coordinator,
      AppBarLayout appBar,
      LinearLayout appBarContent,
      LinearLayout briefingCard,
      FrameLayout briefingIconContainer,
      ImageView briefingActionIcon,
      TextView briefingTitle,
      TextView briefingPill,
      TextView briefingSubtitle,
      TextView briefingDesc,
      ImageView briefingIcon,
      LinearLayout pendingImportSection,
      TextView pendingImportList,
      LinearLayout sectionAllSources,
      LinearLayout sectionManage,
      TextView emptyState,
      RecyclerView sourceList) {
    // Zero observable fields, so the base class watches nothing.
    super(_bindingComponent, _root, 0);
    this.sourceRefresher = sourceRefresher;
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.appBarContent = appBarContent;
    this.briefingCard = briefingCard;
    this.briefingIconContainer = briefingIconContainer;
    this.briefingActionIcon = briefingActionIcon;
    this.briefingTitle = briefingTitle;
    this.briefingPill = briefingPill;
    this.briefingSubtitle = briefingSubtitle;
    this.briefingDesc = briefingDesc;
    this.briefingIcon = briefingIcon;
    this.pendingImportSection = pendingImportSection;
    this.pendingImportList = pendingImportList;
    this.sectionAllSources = sectionAllSources;
    this.sectionManage = sectionManage;
    this.emptyState = emptyState;
    this.sourceList = sourceList;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // No variables exist, so false is returned for every id.
    return false;
  }

  @NonNull
  public static SourceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library default component and forwards to the overload that names the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SourceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false with a non-null root only borrows its layout
    // parameters.
    return ViewDataBinding.<SourceListBinding>inflateInternal(inflater, R.layout.nb_fragment_sources, root, attachToRoot, component);
  }

  @NonNull
  public static SourceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SourceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root, here the SwipeRefreshLayout, comes back unattached for the caller to place.
    return ViewDataBinding.<SourceListBinding>inflateInternal(inflater, R.layout.nb_fragment_sources, null, false, component);
  }

  public static SourceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SourceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The tree must come from nb_fragment_sources for the cast to hold.
    return (SourceListBinding) bind(component, view, R.layout.nb_fragment_sources);
  }
}
