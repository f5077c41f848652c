/*
 * Exposes the views of nb_fragment_studio as typed final fields of a data binding whose
 * constructor runs once per inflated tree. inflate creates the view tree and the binding together,
 * while bind wraps a tree that already exists. Every path ends in the library, which picks the
 * generated subclass for this layout id. The layout has no variables, so the binding holds
 * references only; all content, listeners and adapters come from its owner.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.pelrodor.ai.notebook.impl.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The studio tab: creation grid, quota entry and the list of my creations.
 */
public abstract class CreationsBinding extends ViewDataBinding {
  /**
   * A Material app bar. Any scrolling or collapsing behavior comes from the layout and its
   * surrounding container, not from this binding.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout appBarContent;

  @NonNull
  public final LinearLayout creationTopHeader;

  @NonNull
  public final TextView quotaDetailEntry;

  @NonNull
  public final LinearLayout creationGrid;

  @NonNull
  public final TextView myCreationsHeader;

  @NonNull
  public final TextView myCreationManage;

  @NonNull
  public final TextView sectionMyCreations;

  @NonNull
  public final LinearLayout creationEmptyState;

  /**
   * The binding only holds the list. Its adapter and layout manager must be set by the owner
   * before any item can appear.
   */
  @NonNull
  public final RecyclerView myCreationList;

  /**
   * A subclass must hand over the views in exactly this order. Swapping two views of the same type
   * still compiles but mixes up the fields.
   */
  protected CreationsBinding(Object _bindingComponent, View _root,
      AppBarLayout appBar,
      LinearLayout appBarContent,
      LinearLayout creationTopHeader,
      TextView quotaDetailEntry,
      LinearLayout creationGrid,
      TextView myCreationsHeader,
      TextView myCreationManage,
      TextView sectionMyCreations,
      LinearLayout creationEmptyState,
      RecyclerView myCreationList) {
    // Zero observable fields are registered with the base class, matching the always-false
    // onFieldChange in the subclass.
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.appBarContent = appBarContent;
    this.creationTopHeader = creationTopHeader;
    this.quotaDetailEntry = quotaDetailEntry;
    this.creationGrid = creationGrid;
    this.myCreationsHeader = myCreationsHeader;
    this.myCreationManage = myCreationManage;
    this.sectionMyCreations = sectionMyCreations;
    this.creationEmptyState = creationEmptyState;
    this.myCreationList = myCreationList;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // The layout defines no variables, so any id is rejected and nothing is stored.
    return false;
  }

  @NonNull
  public static CreationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CreationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_fragment_studio under root, attaching it only when attachToRoot is true, and
    // returns the matching binding.
    return ViewDataBinding.<CreationsBinding>inflateInternal(inflater, R.layout.nb_fragment_studio, root, attachToRoot, component);
  }

  @NonNull
  public static CreationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CreationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root keeps no container layout params, and it stays detached until the
    // caller adds it.
    return ViewDataBinding.<CreationsBinding>inflateInternal(inflater, R.layout.nb_fragment_studio, null, false, component);
  }

  public static CreationsBinding bind(@NonNull View view) {
    // Delegates with the default component, so bind and inflate produce comparable bindings.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CreationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library creates the binding for the existing view using this layout id. The cast narrows
    // the result to this type.
    return (CreationsBinding) bind(component, view, R.layout.nb_fragment_studio);
  }
}
