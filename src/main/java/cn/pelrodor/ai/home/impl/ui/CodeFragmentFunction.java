/*
 * Runs a no-argument action chosen by kind: kind 0 hands a kind-0 CodeFragmentDelayedFunction,
 * whose kind 0 calls setActive(false), to MainThread.run, and any other kind resets the fragment's
 * inputController.
 */
package cn.pelrodor.ai.home.impl.ui;

import cn.pelrodor.ai.common.util.MainThread;
import kotlin.jvm.functions.Function0;

// Runs one of two CodeFragment actions, selected by kind.
public final class CodeFragmentFunction implements Function0 {

    public final int kind;
    public final CodeFragment fragment;

    public CodeFragmentFunction(int _kindIn, CodeFragment fragment) { kind = _kindIn;
        this.fragment = fragment;}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { MainThread.run(new CodeFragmentDelayedFunction(0, fragment));
                return kotlin.Unit.INSTANCE;
            }
            default: { fragment.inputController.reset();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
