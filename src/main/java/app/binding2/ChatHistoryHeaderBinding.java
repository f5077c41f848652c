/*
 * Base binding for a chat-history day header: it exposes the title view and an item field that
 * subclasses fill through setItem. It is created by inflating spaces_chat_history_header_layout or
 * by binding to an existing view of that layout, and the default binding component is used each
 * way.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import spaces.adapter.ChatHistoryHeaderAdapter;

/**
 * Binding of spaces_chat_history_header_layout (a day header of a space's chat history); the
 * implementation is TextItemBinding.
 */
public abstract class ChatHistoryHeaderBinding extends ViewDataBinding {
    public final TextView titleView;
    /**
     * Stays null until setItem stores a value.
     */
    public ChatHistoryHeaderAdapter.ChatHistoryHeaderItem item;

    public ChatHistoryHeaderBinding(DataBindingComponent bindingComponent, View root, TextView titleView) {
        // Zero observed-field slots: nothing in the header is watched for changes.
        super(bindingComponent, root, 0);
        this.titleView = titleView;
    }

    public abstract void setItem(ChatHistoryHeaderAdapter.ChatHistoryHeaderItem item);

    /**
     * Returns the generic result of inflateInternal, which is typed by the call site.
     */
    public static ChatHistoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_chat_history_header_layout,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ChatHistoryHeaderBinding bind(View view) {
        return (ChatHistoryHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_chat_history_header_layout);
    }
}
