package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialogFragment;

/**
 * Base for the upload-web dialog's layout with four text views. Unlike the row bindings, its item
 * is the dialog fragment itself.
 */
public abstract class UploadWebBinding extends n_2 {
  public UploadWebDialogFragment item;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView statusView;

  public final TextView actionView;

  public UploadWebBinding(f_2 bindingComponent, View root, TextView titleView, TextView subtitleView,
      TextView statusView, TextView actionView) {
    super(bindingComponent, root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.statusView = statusView;
    this.actionView = actionView;
  }

  public abstract void setItem(UploadWebDialogFragment item);
}
