/*
 * Runs a no-argument action chosen by kind. Kind 0 shows the entry view, hides the input field and
 * toolbar, binds the mode switch when present and posts ToggleEvent(false). Kind 2 hands a kind-2
 * MainFragmentSwitchCallback to MainThread.run, and kind 4 resets the input controller. Kind 5
 * queues DeferredActionRunnable kind 14 after 100 ms and hides the soft input. Kinds 1 and 3, and
 * any other kind, return whether the fragment is not hidden.
 */
package cn.pelrodor.ai.home.impl.ui;

import org.greenrobot.eventbus.EventBus;

import app.binding.MainFragmentBinding;
import cn.pelrodor.ai.common.ui.view.CommonSwitch;
import cn.pelrodor.ai.common.util.MainThread;
import cn.pelrodor.ai.common.util.ViewExtKt;
import kotlin.jvm.functions.Function0;
import switches.SwitchHelper;
import app.tasks.DeferredActionRunnable;
import uievents.ToggleEvent;

// Runs one of several MainFragment actions, selected by kind.
public final class MainFragmentSwitchFunction implements Function0 {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentSwitchFunction(MainFragment fragment, int _kindIn) {
        kind = _kindIn;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                MainFragment target = fragment;
                ViewExtKt.show(((MainFragmentBinding) target.getBinding()).entryView);
                ViewExtKt.hide(((MainFragmentBinding) target.getBinding()).inputEditText);
                ViewExtKt.hide(((MainFragmentBinding) target.getBinding()).toolBar);
                CommonSwitch modeSwitch = ((MainFragmentBinding) target.getBinding()).modeSwitch;
                // The binding field can be null, and in that case no switch callback is bound but
                // the event is still posted.
                if (modeSwitch != null) {
                    SwitchHelper.INSTANCE.bind(modeSwitch, new MainFragmentSwitchCallback(target, 1));
                }
                EventBus.getDefault().post(new ToggleEvent(false));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                return !fragment.isHidden;
            }
            case 2: {
                MainFragment target = fragment;
                MainThread.run(new MainFragmentSwitchCallback(target, 2));
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                return !fragment.isHidden;
            }
            case 4: {
                fragment.inputController.reset();
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                MainFragment target = fragment;
                MainThread.handler.postDelayed(new DeferredActionRunnable(target, 14), 100L);
                // hideSoftInput is called after the post, and so before the 100 ms action can run.
                target.hideSoftInput();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                return !fragment.isHidden;
            }
        }
    }
}
