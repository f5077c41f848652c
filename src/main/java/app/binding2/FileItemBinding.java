/*
 * Declares the abstract data binding for the spaces_selector_file_item row. It exposes the row's
 * name text, its file type image and its check image, and two variables: the selector item and its
 * view holder. A subclass pushes these variables into the views through the abstract setters. The
 * static inflate and bind helpers create an instance for that layout with the default binding
 * component.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import spaces.adapter.FileSelectorAdapter;

public abstract class FileItemBinding extends ViewDataBinding {
  public FileSelectorAdapter.FileSelectorItem firstListener;

  public FileSelectorAdapter.FileSelectorViewHolder secondListener;

  public final TextView nameView;

  public final ImageView fileTypeView;

  public final ImageView checkView;

  public FileItemBinding(DataBindingComponent bindingComponent, View root, TextView nameView, ImageView fileTypeView,
      ImageView checkView) {
    // The 1 tells ViewDataBinding to keep one local observer slot, which the implementation uses
    // for the item's checked-state LiveData.
    super(bindingComponent, root, 1);
    this.nameView = nameView;
    this.fileTypeView = fileTypeView;
    this.checkView = checkView;
  }

  public abstract void setFirstItem(FileSelectorAdapter.FileSelectorItem firstItem);

  public abstract void setSecondItem(FileSelectorAdapter.FileSelectorViewHolder secondItem);

    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_file_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the row is created detached and its root layout
     * params are not resolved against any parent.
     */
    public static FileItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of a spaces_selector_file_item inflation for the cast to hold.
     */
    public static FileItemBinding bind(View view) {
        return (FileItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_file_item);
    }
}
