/*
 * Runnable that registers a monitor point, with its measure set, dimension set and detailed flag,
 * first in the local manager and then in the remote service.
 */
package com.alibaba.analytics;

import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public final class RegisterTaskRunnable
  implements Runnable
{
  public final MeasureSet measureSet;
  public final DimensionSet dimensionSet;
  public final String monitorPoint;
  public final String module;
  public final boolean detailed;
  
  public RegisterTaskRunnable(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean detailed)
  {
    this.module = module;
    this.monitorPoint = monitorPoint;
    this.measureSet = measureSet;
    this.dimensionSet = dimensionSet;
    this.detailed = detailed;
  }
  
  @Override
  public final void run()
  {
    try
    {
      AnalyticsMgr.registerLocal(this.module, this.monitorPoint, this.measureSet, this.dimensionSet, this.detailed);
      // Runs after the local registration, so the point stays registered locally even when this
      // remote call throws; a RemoteException is ignored.
      AnalyticsMgr.remoteService.register4(this.module, this.monitorPoint, this.measureSet, this.dimensionSet, this.detailed);
    }
    catch (RemoteException e) {}
  }
}
