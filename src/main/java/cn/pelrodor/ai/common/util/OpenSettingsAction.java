package cn.pelrodor.ai.common.util;

import android.content.Context;
import android.content.Intent;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Opens the system Settings screen through startActivitySafely, passing the stored request code.
 */
public final class OpenSettingsAction implements Function0 {
    public final Context context;
    public final int requestCode;

    public OpenSettingsAction(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override // Function0
    public final Object invoke() {
        Intent intent = new Intent("android.settings.SETTINGS");
        // The platform requires this flag when the
        // activity is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AndroidUtils.startActivitySafely(this.context, intent, this.requestCode, null);
        return Unit.INSTANCE;
    }
}
