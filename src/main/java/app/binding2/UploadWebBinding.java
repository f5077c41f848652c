/*
 * Declares the abstract binding for the spaces_clipboard_url_confirm_fragment layout: four text
 * views and an item variable that holds a SpacesClipboardUrlConfirmDialogFragment, set through the
 * abstract setItem. The static helpers inflate or bind that layout with the default binding
 * component.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.spaces.impl.ui.uploadweb.SpacesClipboardUrlConfirmDialogFragment;

public abstract class UploadWebBinding extends ViewDataBinding {
  public SpacesClipboardUrlConfirmDialogFragment item;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView statusView;

  public final TextView actionView;

  public UploadWebBinding(DataBindingComponent bindingComponent, View root, TextView titleView, TextView subtitleView,
      TextView statusView, TextView actionView) {
    // The 0 means this binding observes no LiveData or observable fields.
    super(bindingComponent, root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.statusView = statusView;
    this.actionView = actionView;
  }

  public abstract void setItem(SpacesClipboardUrlConfirmDialogFragment item);

    public static UploadWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_clipboard_url_confirm_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the root layout params are not applied.
     */
    public static UploadWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must come from spaces_clipboard_url_confirm_fragment for the cast to succeed.
     */
    public static UploadWebBinding bind(View view) {
        return (UploadWebBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_clipboard_url_confirm_fragment);
    }
}
