package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import spaces.adapter.ChatHistoryItemAdapter;

/**
 * Abstract base for a row with one title view. Concrete subclasses receive a view holder and an
 * item through the two setters.
 */
public abstract class TextActionBinding extends n_2 {
  public ChatHistoryItemAdapter.ChatHistoryItemViewHolder listener;

  public ChatHistoryItemAdapter.ChatHistoryItem2 secondListener;

  public final TextView titleView;

  public TextActionBinding(f_2 bindingComponent, View root, TextView titleView) {
    super(bindingComponent, root, 0);
    this.titleView = titleView;
  }

  public abstract void setSecondItem(ChatHistoryItemAdapter.ChatHistoryItem2 secondItem);

  public abstract void setFirstItem(ChatHistoryItemAdapter.ChatHistoryItemViewHolder firstItem);
}
