/*
 * Base for handlers that dispatch a push callback; NOOP is a shared instance that ignores the
 * callback.
 */
package app.push;

import android.content.Context;

import cn.pelrodor.ai.router.impl.push.AccsPushManager;

public abstract class PushRouteHandler {

  public static final PushRouteHandler NOOP = new PushRouteHandler() {

    @Override
    public final void dispatch(AccsPushManager.PushCallback callback) {
      // do nothing
    }
  };

  public Context context;

  public abstract void dispatch(AccsPushManager.PushCallback callback);
}
