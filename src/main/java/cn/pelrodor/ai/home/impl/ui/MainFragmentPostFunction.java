/*
 * For either kind, queues a MainFragment follow-up on the main-thread handler after 100 ms and
 * then hides the soft input. Kind 0 queues MainFragmentRunnable kind 0, which hides the quick tool
 * panel and resets input, and other kinds queue MainFragmentActionRunnable kind 1, which does the
 * same and also posts a MessageSentEvent.
 */
package cn.pelrodor.ai.home.impl.ui;

import cn.pelrodor.ai.common.util.MainThread;
import kotlin.jvm.functions.Function0;

// Schedules a delayed MainFragment action and hides the soft input right away.
public final class MainFragmentPostFunction implements Function0 {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentPostFunction(MainFragment fragment, int _kindIn) {
        kind = _kindIn;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                MainFragment target = fragment;
                MainThread.handler.postDelayed(new MainFragmentRunnable(target, 0), 100L);
                // hideSoftInput runs now, before the queued action can fire.
                target.hideSoftInput();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                MainFragment target = fragment;
                MainThread.handler.postDelayed(new MainFragmentActionRunnable(target, 1), 100L);
                target.hideSoftInput();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
