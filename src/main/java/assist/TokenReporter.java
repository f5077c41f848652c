package assist;

import android.content.Context;
import android.util.Log;

import app.push.PushRouteHandler;
import pushresult.ProbeResult;

/**
 * The vendor push assistant: the device's push channel (phoneType, set when push starts), its
 * handler, and the last vendor token the channel reported.
 */
public final class TokenReporter {
    public static Context appContext;
    public static ProbeResult phoneType;
    public static final TokenReporter instance = new TokenReporter();
    private static volatile String lastToken;

    private PushRouteHandler routeHandler;

    /**
     * The chosen channel's handler, bound to the app context; a no-op handler when the device has
     * no vendor channel.
     */
    public synchronized PushRouteHandler getRouteHandler() {
        if (routeHandler == null) {
            routeHandler = phoneType != null ? phoneType.routeHandler : PushRouteHandler.NOOP;
            routeHandler.context = appContext;
        }
        return routeHandler;
    }

    public static void reportToken(String token) {
        lastToken = token;
        Log.i("TokenReporter", "vendor token " + (phoneType != null ? phoneType.tokenType : null) + ": " + token);
    }

    public static String getLastToken() {
        return lastToken;
    }
}
