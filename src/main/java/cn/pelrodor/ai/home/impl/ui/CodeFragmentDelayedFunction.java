/*
 * Runs a no-argument action chosen by kind: kind 0 deactivates the fragment, and any other kind
 * hides the soft input, then posts a g1_2 task built from the fragment and 13 to the main-thread
 * handler after 100 ms.
 */
package cn.pelrodor.ai.home.impl.ui;

import androidx.appcompat.widget.g1_2;

import cn.pelrodor.ai.common.util.MainThread;
import kotlin.jvm.functions.Function0;

// Runs one of two CodeFragment actions, selected by kind.
public final class CodeFragmentDelayedFunction implements Function0 {

    public final int kind;
    public final CodeFragment fragment;

    public CodeFragmentDelayedFunction(int _kindIn, CodeFragment fragment) {
        kind = _kindIn;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                fragment.setActive(false);
                return kotlin.Unit.INSTANCE;
            }
            // Every kind other than 0 lands here, not only 1.
            default: {
                CodeFragment target = fragment;
                target.hideSoftInput();
                MainThread.handler.postDelayed(new g1_2(target, 13), 100L);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
