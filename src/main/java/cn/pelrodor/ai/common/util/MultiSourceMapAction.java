/*
 * Recomputes a MediatorLiveData's value from one changed input and three other LiveData sources.
 * invoke passes the new value first, then the current values of source1 to source3, to a
 * ModeFlagsFunction. It writes the result to the target through setValueIfChanged or setValue,
 * depending on onlyIfChanged.
 */
package cn.pelrodor.ai.common.util;

import cn.pelrodor.ai.home.impl.viewmodel.ModeFlagsFunction;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MultiSourceMapAction implements Function1 {
    public final ModeFlagsFunction combiner;
    public final androidx.lifecycle.LiveData source1;
    public final androidx.lifecycle.LiveData source2;
    public final androidx.lifecycle.LiveData source3;
    public final boolean onlyIfChanged;
    public final androidx.lifecycle.MediatorLiveData target;

    public MultiSourceMapAction(ModeFlagsFunction combiner, androidx.lifecycle.LiveData source1, androidx.lifecycle.LiveData source2, androidx.lifecycle.LiveData source3, boolean onlyIfChanged, androidx.lifecycle.MediatorLiveData target) {
        this.combiner = combiner;
        this.source1 = source1;
        this.source2 = source2;
        this.source3 = source3;
        this.onlyIfChanged = onlyIfChanged;
        this.target = target;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // Sources that hold no value yet pass null. The argument order differs from
        // CombineLiveDataAction, where the changed value goes last.
        Object result = this.combiner.invoke(obj, this.source1.getValue(), this.source2.getValue(), this.source3.getValue());
        if (this.onlyIfChanged) {
            LiveDataExtKt.setValueIfChanged(this.target, result);
            return Unit.INSTANCE;
        }
        this.target.setValue(result);
        return Unit.INSTANCE;
    }
}
