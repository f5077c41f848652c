package cn.pelrodor.ai.home.impl.viewmodel;

import functions.Callback1;
import functions.NoArgFunction;

// Ignores its argument and runs the wrapped function; kind 0 tolerates a missing function.
public final class DelegatingFunction implements Callback1 {

    public final int kind;
    public final NoArgFunction function;

    public DelegatingFunction(NoArgFunction function, int _kindIn) { kind = _kindIn;
        this.function = function;}

    @Override
    public final Object invoke(Object p0) {
        // Kind 0 skips a null function; any other kind calls it directly and throws
        // NullPointerException when it is null.
        switch (kind) {
            case 0: { NoArgFunction target = this.function;
                if (target != null) {
                    target.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: { this.function.invoke();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
