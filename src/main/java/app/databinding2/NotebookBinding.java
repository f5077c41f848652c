/*
 * Holds the notebook screen's views as final fields. These are a header bar with back, share, more
 * and save-to-mine controls, and a sub-tab bar with three tabs, each made of a container, icon and
 * label. There is also a plus pill with its icon and a ViewPager2. The fields are assigned once
 * from the views the subclass resolves in slot order. The static factories inflate
 * nb_fragment_notebook or bind a tree already inflated from it, filling in the library default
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The notebook screen: header, the three sub-tabs, the plus pill and the pager.
 */
public abstract class NotebookBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout nbHeaderBar;

  @NonNull
  public final ImageView nbHeaderBack;

  @NonNull
  public final TextView nbHeaderTitle;

  @NonNull
  public final ImageView nbHeaderShare;

  @NonNull
  public final ImageView nbHeaderMore;

  @NonNull
  public final TextView nbHeaderSaveToMine;

  @NonNull
  public final LinearLayout subTabBar;

  @NonNull
  public final LinearLayout tabSources;

  @NonNull
  public final ImageView tabSourcesIcon;

  @NonNull
  public final TextView tabSourcesLabel;

  @NonNull
  public final LinearLayout tabChat;

  @NonNull
  public final ImageView tabChatIcon;

  @NonNull
  public final TextView tabChatLabel;

  @NonNull
  public final LinearLayout tabStudio;

  @NonNull
  public final ImageView tabStudioIcon;

  @NonNull
  public final TextView tabStudioLabel;

  @NonNull
  public final FrameLayout plusPill;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The nineteen parameters come from slots 1 to 19 of the subclass's array in this order; several
   * share a type, so a reordering would compile yet attach fields to the wrong views.
   */
  protected NotebookBinding(Object _bindingComponent, View _root,
      LinearLayout nbHeaderBar,
      ImageView nbHeaderBack,
      TextView nbHeaderTitle,
      ImageView nbHeaderShare,
      ImageView nbHeaderMore,
      TextView nbHeaderSaveToMine,
      LinearLayout subTabBar,
      LinearLayout tabSources,
      ImageView tabSourcesIcon,
      TextView tabSourcesLabel,
      LinearLayout tabChat,
      ImageView tabChatIcon,
      TextView tabChatLabel,
      LinearLayout tabStudio,
      ImageView tabStudioIcon,
      TextView tabStudioLabel,
      FrameLayout plusPill,
      ImageView plusIcon,
      ViewPager2 viewPager) {
    // Zero observable fields: the binding only holds views, so no field change can reach it.
    super(_bindingComponent, _root, 0);
    this.nbHeaderBar = nbHeaderBar;
    this.nbHeaderBack = nbHeaderBack;
    this.nbHeaderTitle = nbHeaderTitle;
    this.nbHeaderShare = nbHeaderShare;
    this.nbHeaderMore = nbHeaderMore;
    this.nbHeaderSaveToMine = nbHeaderSaveToMine;
    this.subTabBar = subTabBar;
    this.tabSources = tabSources;
    this.tabSourcesIcon = tabSourcesIcon;
    this.tabSourcesLabel = tabSourcesLabel;
    this.tabChat = tabChat;
    this.tabChatIcon = tabChatIcon;
    this.tabChatLabel = tabChatLabel;
    this.tabStudio = tabStudio;
    this.tabStudioIcon = tabStudioIcon;
    this.tabStudioLabel = tabStudioLabel;
    this.plusPill = plusPill;
    this.plusIcon = plusIcon;
    this.viewPager = viewPager;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returns false for any id, since no variables exist here.
    return false;
  }

  @NonNull
  public static NotebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library default component, then forwards to the overload that names the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the root is added to root as a child; false only borrows root's
    // layout parameters when root is not null.
    return ViewDataBinding.<NotebookBinding>inflateInternal(inflater, R.layout.nb_fragment_notebook, root, attachToRoot, component);
  }

  @NonNull
  public static NotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller places the root in its container.
    return ViewDataBinding.<NotebookBinding>inflateInternal(inflater, R.layout.nb_fragment_notebook, null, false, component);
  }

  public static NotebookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NotebookBinding bind(@NonNull View view, @Nullable Object component) {
    // The view tree must have been inflated from nb_fragment_notebook for this cast to hold.
    return (NotebookBinding) bind(component, view, R.layout.nb_fragment_notebook);
  }
}
