/*
 * Adapts a Function0 to Function1: the argument is dropped, the wrapped function's own result is
 * discarded, and Unit is returned.
 */
package cn.pelrodor.ai.home.impl.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

// Ignores its argument and runs the wrapped function; kind 0 tolerates a missing function.
public final class DelegatingFunction implements Function1 {

    public final int kind;
    public final Function0 function;

    public DelegatingFunction(Function0 function, int _kindIn) { kind = _kindIn;
        this.function = function;}

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: { Function0 target = this.function;
                if (target != null) {
                    target.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            // With a null function, this branch throws NullPointerException.
            default: { this.function.invoke();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
