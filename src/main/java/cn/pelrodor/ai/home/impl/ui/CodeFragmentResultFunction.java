/*
 * Acts as a one-argument callback that ignores the value it receives and posts a kind-1
 * DelayedRunnable, carrying the fragment and the showProgress flag, to the main-thread handler
 * with a 100 ms delay.
 */
package cn.pelrodor.ai.home.impl.ui;

import cn.pelrodor.ai.common.util.MainThread;
import delayed.DelayedRunnable;
import kotlin.jvm.functions.Function1;

// Posts a delayed follow-up for the fragment once the result arrives.
public final class CodeFragmentResultFunction implements Function1 {

    public final CodeFragment fragment;
    public final boolean showProgress;

    public CodeFragmentResultFunction(CodeFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public final Object invoke(Object p0) {
        MainThread.handler.postDelayed(new DelayedRunnable(1, fragment, showProgress), 100L);
        return kotlin.Unit.INSTANCE;
    }
}
