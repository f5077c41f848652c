/*
 * Runnable choosing among three actions by type. Type 0 turns off real-time debug in the remote
 * service, printing any RemoteException. Type 1 triggers AppContextHolder with its stored context
 * and debug config, and any other value prints "i".
 */
package com.alibaba.analytics;

import android.os.RemoteException;

import appcontext.AppContextHolder;
import printer.LogPrinter;

public final class RealTimeDebugTaskRunnable
  implements Runnable
{
  // Selects which task run() performs.
  public final int type;
  
  public RealTimeDebugTaskRunnable(int type)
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
        AnalyticsMgr.remoteService.turnOffRealTimeDebug();
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
      return;
    case 1: 
      AppContextHolder.trigger(AppContextHolder.context, AppContextHolder.debugConfig);
      return;
    default: 
      LogPrinter.print("i");
      return;
    }
  }
}
