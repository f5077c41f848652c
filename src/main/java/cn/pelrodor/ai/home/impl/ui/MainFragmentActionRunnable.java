/*
 * Runs a MainFragment action chosen by kind: kind 0 shows the input field and empties it, kind 1
 * hides the quick tool panel, resets input and posts a MessageSentEvent on the default EventBus,
 * and any other kind refreshes the layout.
 */
package cn.pelrodor.ai.home.impl.ui;

import org.greenrobot.eventbus.EventBus;

import app.binding.MainFragmentBinding;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.util.ViewExtKt;
import cn.pelrodor.ai.home.api.event.MessageSentFrom;
import inputevent.MessageSentEvent;

// Runs one of several MainFragment actions, selected by kind.
public final class MainFragmentActionRunnable implements Runnable {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentActionRunnable(MainFragment fragment, int _kindIn) { kind = _kindIn;
        this.fragment = fragment;}

    @Override
    public final void run() {
        switch (kind) {
            case 0: { BaseFragment base = fragment;
                ViewExtKt.show(((MainFragmentBinding) base.getBinding()).inputEditText);
                ((MainFragmentBinding) base.getBinding()).inputEditText.setText("");
                return;}
            case 1: { fragment.hideQuickToolPanel();
                fragment.resetInputState();
                // The event is built only after the panel is hidden and the input reset, with
                // Recommendation as its source.
                MessageSentEvent event = new MessageSentEvent(MessageSentFrom.Recommendation);
                EventBus.getDefault().post(event);
                return;}
            default: { fragment.refreshLayout();
                return;}
        }
    }

}
