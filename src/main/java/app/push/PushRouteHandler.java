package app.push;

import android.content.Context;

import cn.pelrodor.ai.router.impl.push.PushRouter;

public abstract class PushRouteHandler {

  /**
   * Shared instance whose dispatch ignores the callback entirely.
   */
  public static final PushRouteHandler NOOP = new PushRouteHandler() {

    @Override
    public final void dispatch(PushRouter.PushCallback callback) {
      // do nothing
    }
  };

  public Context context;

  public abstract void dispatch(PushRouter.PushCallback callback);
}
