package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import spaces.adapter.FileSelectorAdapter;

/**
 * Base for a file-selector row with a name, a type icon and a check mark. The 1 passed up matches
 * the single observed field, localFieldId 0 (the item's checkedState), in FileItemBindingImpl.
 */
public abstract class FileItemBinding extends n_2 {
  public FileSelectorAdapter.FileSelectorItem firstListener;

  public FileSelectorAdapter.FileSelectorViewHolder secondListener;

  public final TextView nameView;

  public final ImageView fileTypeView;

  public final ImageView checkView;

  public FileItemBinding(f_2 bindingComponent, View root, TextView nameView, ImageView fileTypeView,
      ImageView checkView) {
    super(bindingComponent, root, 1);
    this.nameView = nameView;
    this.fileTypeView = fileTypeView;
    this.checkView = checkView;
  }

  public abstract void setFirstItem(FileSelectorAdapter.FileSelectorItem firstItem);

  public abstract void setSecondItem(FileSelectorAdapter.FileSelectorViewHolder secondItem);
}
