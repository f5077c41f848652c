/*
 * Recomputes a MediatorLiveData's value from a changed input and one other LiveData. invoke calls
 * the two-argument combiner with the new value first and the source's current value second, then
 * writes the result to the target.
 */
package cn.pelrodor.ai.common.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SingleSourceCombineAction implements Function1 {
    public final Function2 combiner;
    public final androidx.lifecycle.LiveData source;
    public final boolean onlyIfChanged;
    public final androidx.lifecycle.MediatorLiveData target;

    public SingleSourceCombineAction(Function2 combiner, androidx.lifecycle.LiveData source, boolean onlyIfChanged, androidx.lifecycle.MediatorLiveData target) {
        this.combiner = combiner;
        this.source = source;
        this.onlyIfChanged = onlyIfChanged;
        this.target = target;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        Object other = this.source.getValue();
        Object result = this.combiner.invoke(obj, other);
        // With onlyIfChanged the write goes through LiveDataExtKt.setValueIfChanged; otherwise
        // setValue writes every time and must run on the main thread.
        if (this.onlyIfChanged) {
            LiveDataExtKt.setValueIfChanged(this.target, result);
            return Unit.INSTANCE;
        }
        this.target.setValue(result);
        return Unit.INSTANCE;
    }
}
