/*
 * Declares the abstract binding for the spaces_chat_history_item_layout row. It holds one title
 * view and two variables, a chat history item and its view holder, which a subclass sets through
 * the abstract setters. The static helpers inflate or bind that layout with the default binding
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

import spaces.adapter.ChatHistoryItemAdapter;

public abstract class TextActionBinding extends ViewDataBinding {
  public ChatHistoryItemAdapter.ChatHistoryItemViewHolder listener;

  public ChatHistoryItemAdapter.ChatHistoryItem2 item;

  public final TextView titleView;

  public TextActionBinding(DataBindingComponent bindingComponent, View root, TextView titleView) {
    // The 0 means this binding watches no LiveData or observable fields.
    super(bindingComponent, root, 0);
    this.titleView = titleView;
  }

  public abstract void setItem(ChatHistoryItemAdapter.ChatHistoryItem2 item);

  public abstract void setListener(ChatHistoryItemAdapter.ChatHistoryItemViewHolder listener);

    public static TextActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_chat_history_item_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the row without a parent, so the layout's root params are not applied here.
     */
    public static TextActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextActionBinding bind(View view) {
        return (TextActionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_chat_history_item_layout);
    }
}
