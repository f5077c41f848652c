/*
 * Declares a binding base for an item with title, subtitle and value TextViews. It has two
 * variables, a NotificationRemindViewHolder and a NotificationRemindItem, each with an abstract
 * setter. It offers no static bind or inflate method, so instances come only from a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import account.notification.ui.NotificationRemindAdapter;

public abstract class PairItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final TextView subtitleText;
    public NotificationRemindAdapter.NotificationRemindViewHolder detailItem;
    public final TextView titleText;
    public NotificationRemindAdapter.NotificationRemindItem summaryItem;
    public final TextView valueText;

    public abstract void setDetailItem(NotificationRemindAdapter.NotificationRemindViewHolder detailItem);

    public abstract void setSummaryItem(NotificationRemindAdapter.NotificationRemindItem summaryItem);

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Positional: the three TextViews become titleText, subtitleText and valueText in that order,
     * and the 0 means no observed local fields.
     */
    public PairItemBinding(DataBindingComponent fVar, View view, TextView textView, TextView textView2, TextView textView3) {
        super(fVar, view, 0);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
    }
}
