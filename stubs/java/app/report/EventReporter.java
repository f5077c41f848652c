// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its launch reporter; the stand-in logs the event.
package app.report;

import android.util.Log;

public final class EventReporter {
    private EventReporter() {}

    public static void report(String app, String ability) {
        Log.d("DouYinOpenSDK", "launch " + app + " " + ability);
    }
}
