/*
 * Recomputes a MediatorLiveData's value whenever one input changes. invoke receives the new input
 * value and reads the current values of five other LiveData sources. It passes all six values to a
 * FlagsCombineFunction and writes the result to the target. The onlyIfChanged flag chooses between
 * LiveDataExtKt.setValueIfChanged and a plain setValue.
 */
package cn.pelrodor.ai.common.util;

import cn.pelrodor.ai.home.impl.viewmodel.FlagsCombineFunction;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CombineLiveDataAction implements Function1 {
    public final FlagsCombineFunction combiner;
    public final androidx.lifecycle.LiveData source1;
    public final androidx.lifecycle.LiveData source2;
    public final androidx.lifecycle.LiveData source3;
    public final androidx.lifecycle.LiveData source4;
    public final androidx.lifecycle.LiveData source5;
    public final boolean onlyIfChanged;
    public final androidx.lifecycle.MediatorLiveData target;

    public CombineLiveDataAction(FlagsCombineFunction combiner, androidx.lifecycle.LiveData source1, androidx.lifecycle.LiveData source2, androidx.lifecycle.LiveData source3, androidx.lifecycle.LiveData source4, androidx.lifecycle.LiveData source5, boolean onlyIfChanged, androidx.lifecycle.MediatorLiveData target) {
        this.combiner = combiner;
        this.source1 = source1;
        this.source2 = source2;
        this.source3 = source3;
        this.source4 = source4;
        this.source5 = source5;
        this.onlyIfChanged = onlyIfChanged;
        this.target = target;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // The changed value goes last, after source1 to source5 in that order; a source that holds
        // no value yet passes null here.
        Object result = this.combiner.invoke(this.source1.getValue(), this.source2.getValue(), this.source3.getValue(), this.source4.getValue(), this.source5.getValue(), obj);
        if (this.onlyIfChanged) {
            LiveDataExtKt.setValueIfChanged(this.target, result);
            return Unit.INSTANCE;
        }
        // LiveData.setValue must be called on the main thread, so invoke must run there too.
        this.target.setValue(result);
        return Unit.INSTANCE;
    }
}
