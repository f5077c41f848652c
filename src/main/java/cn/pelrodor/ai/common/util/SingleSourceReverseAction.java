/*
 * Recomputes a MediatorLiveData's value like the single-source combine, but with the arguments
 * reversed. invoke passes the source's current value first and the newly changed value second to
 * the combiner, then writes the result to the target.
 */
package cn.pelrodor.ai.common.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SingleSourceReverseAction implements Function1 {
    public final Function2 combiner;
    public final androidx.lifecycle.LiveData source;
    public final boolean onlyIfChanged;
    public final androidx.lifecycle.MediatorLiveData target;

    public SingleSourceReverseAction(Function2 combiner, androidx.lifecycle.LiveData source, boolean onlyIfChanged, androidx.lifecycle.MediatorLiveData target) {
        this.combiner = combiner;
        this.source = source;
        this.onlyIfChanged = onlyIfChanged;
        this.target = target;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        Object other = this.source.getValue();
        // Swapping these two arguments changes which input the combiner sees in which position; a
        // source with no value yet gives null as the first argument.
        Object result = this.combiner.invoke(other, obj);
        if (this.onlyIfChanged) {
            LiveDataExtKt.setValueIfChanged(this.target, result);
            return Unit.INSTANCE;
        }
        this.target.setValue(result);
        return Unit.INSTANCE;
    }
}
