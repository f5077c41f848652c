/*
 * Asks a chain of checkers for a probe result, and a later link wins. check first recurses into
 * next, and only if that answers false does the current checker decide.
 */
package app.push;

import android.content.Context;
import android.util.Pair;

import device.DeviceInfo;
import pushresult.ProbeResult;

public abstract class ChainedChecker {

  public static final String TAG = DeviceInfo.TAG;

  public Context context;
  public ChainedChecker next;

  public final Pair<Boolean, ProbeResult> check(Context context) {
    this.context = context;
    if (next != null) {
      Pair<Boolean, ProbeResult> result = next.check(context);
      if (result.first) {
        return result;
      }
    }
    // Any one of enabled, supported or fallback is enough to return this checker's result.
    if (isEnabled() || isSupported() || isFallback()) {
      return Pair.create(true, createResult());
    }
    return Pair.create(false, null);
  }

  public boolean isFallback() {
    return false;
  }

  public abstract boolean isSupported();

  public abstract boolean isEnabled();

  public abstract ProbeResult createResult();
}
