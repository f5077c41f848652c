package cn.pelrodor.ai.common.util;

import android.content.Context;
import functions.NoArgFunction;
import kotlin.Unit;

/**
 * Delegates to AndroidUtils.openAppSettings with the stored context and requestCode, unchanged.
 */
public final class StartAction implements NoArgFunction {
    public final Context context;
    public final int requestCode;

    public StartAction(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        AndroidUtils.openAppSettings(this.context, this.requestCode);
        return Unit.INSTANCE;
    }
}
