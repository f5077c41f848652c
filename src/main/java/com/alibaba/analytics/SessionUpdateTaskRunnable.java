/*
 * Runnable that logs a session update and forwards its timestamp to the remote analytics service,
 * printing any RemoteException.
 */
package com.alibaba.analytics;

import android.os.RemoteException;

import logging.Logger;

public final class SessionUpdateTaskRunnable
  implements Runnable
{
  public final long timestamp;
  
  public SessionUpdateTaskRunnable(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  @Override
  public final void run()
  {
    try
    {
      Logger.debug("AnalyticsMgr", "sessionUpdateInChannel");
      AnalyticsMgr.remoteService.sessionUpdateInChannel(this.timestamp);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
}
