/*
 * Runnable that performs one of three analytics manager actions selected by type. Type 0 tells the
 * remote service the app went to the background, and type 1 initializes the remote UT side. Any
 * other value only logs.
 */
package com.alibaba.analytics;

import android.os.RemoteException;

import logging.Logger;

public final class AnalyticsMgrTaskRunnable
  implements Runnable
{
  // Selects which task run() performs.
  public final int type;
  
  public AnalyticsMgrTaskRunnable(int type)
  {
    this.type = type;
  }
  
  @Override
  public final void run()
  {
    switch (this.type)
    {
    case 0: 
      try
      {
        Logger.debug("AnalyticsMgr", "onBackground");
        AnalyticsMgr.remoteService.onBackground();
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
      return;
    case 1: 
      Logger.info("AnalyticsMgr", "---call Remote init start---");
      try
      {
        AnalyticsMgr.remoteService.initUT();
      }
      catch (Throwable e)
      {
        Logger.error("AnalyticsMgr", "initut error", e);
        // After a first failure the service is restarted and initUT is retried once; a second
        // failure is only logged.
        AnalyticsMgr.restartService();
        try
        {
          AnalyticsMgr.remoteService.initUT();
        }
        catch (Throwable e1)
        {
          Logger.error("AnalyticsMgr", "initut error", e1);
        }
      }
      try
      {
        // The flag is set even if both attempts failed, and any exception while setting it is
        // ignored.
        state.InitState.current.remoteInitialized = true;
      }
      catch (Exception e) {}
      Logger.info("AnalyticsMgr", "---call Remote init end---");
      return;
    default: 
      Logger.debug("", "CloseUploadOnBackground");
      return;
    }
  }
}
