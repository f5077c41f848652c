/*
 * Runnable that dispatches one of nine tasks by type, each casting the shared target field to what
 * that task expects. The tasks pass session properties or a channel to the remote service, drain a
 * b_2 queue, or run a Runnable after giving i_2.b a fresh ArrayDeque. They can also record HTTP/3
 * success for the current network, apply an Orange namespace update from JSON bytes, or save
 * experiment hit counts. The last two clear a RefPair or notify connection listeners of an Intent.
 * A target of the wrong type for the chosen task fails with ClassCastException.
 */
package com.alibaba.analytics;

import android.content.Intent;
import android.os.RemoteException;

import anet.channel.entity.ConnType;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.google.mlkit.common.sdkinternal.i_2;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.accssupport.OrangeAccsService;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.OLog;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import holder.RefPair;

public final class AnalyticsTaskRunnable implements Runnable{
	// Selects which task run() performs.
	public final int type;
	/**
	 * Argument for the selected task; its runtime type must match type, for example a HashMap for
	 * 0 or a byte array for 5.
	 */
	public final Object target;

	public AnalyticsTaskRunnable(Object obj, int type)
	{
		this.type = type;
		this.target = obj;
	}

	@Override
	public final void run()
	{
		switch (this.type) {
			case 0:
				try {
					AnalyticsMgr.remoteService.setSessionProperties((HashMap) this.target);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				return;
			case 1:
				try {
					AnalyticsMgr.remoteService.setChannel((String) this.target);
				} catch (Throwable e) {}
				return;
			case 2:
				{
					com.bumptech.glide.load.engine.b_2 cleaner = (com.bumptech.glide.load.engine.b_2) this.target;
					// This case keeps taking entries from cleaner.c and passing them to cleaner.b.
					// After an interrupt it sets the flag again and returns.
					while (true) {
						try {
							while (true) {
								cleaner.b((com.bumptech.glide.load.engine.b_2.a_2) cleaner.c.remove());
							}
						} catch (InterruptedException e) {
							// Restoring the interrupt flag lets callers further up the stack see
							// that the thread was asked to stop.
							Thread.currentThread().interrupt();
							return;
						}
					}
				}
			case 3:
				// i_2.b receives a new empty ArrayDeque before the target runs, so the target sees
				// that fresh deque.
				i_2.b.set(new ArrayDeque<>());
				((Runnable) this.target).run();
				return;
			case 4:
				{
					ConnType connType = ((session.Session) this.target).connType;
					// Only HTTP/3 sessions that also have the 0x2000 flag bit set record a
					// success.
					if (connType.isHttp3() && (connType.typeFlags & 0x2000) != 0) {
						detect.HistoryStore store = http3.Http3Detector.store;
						// Recording is skipped when the detector has no store; otherwise the entry
						// is keyed by the current network.
						if (store != null) {
							boolean initialized = NetworkStatusHelper.initialized;
							store.update(NetworkStatusHelper.getNetworkKey(anet.channel.status.StatusHolder.current), true);
						}
					}
					return;
				}
			case 5:
				excute((byte[]) this.target);
				return;
			case 6:
				{
					experiment.ExperimentManager manager = (experiment.ExperimentManager) this.target;
					try {
						storage.HitCountStore store = manager.store;
						experiment.ExperimentCache cache = manager.cache;
						ConcurrentHashMap<Long, Long> hitCounts = cache.hitCounts;
						store.getClass();
						// The counts are cleared and the time stamped only after the save returns;
						// if it throws, the counts stay for a later attempt.
						storage.HitCountStore.save(hitCounts);
						cache.hitCounts.clear();
						manager.lastRecordTime = System.currentTimeMillis();
					} catch (Throwable error) {
						logutil.LogUtil.error("ExperimentManager.recordExperimentHitCount", error);
					}
					return;
				}
			case 7:
				{
					RefPair pair = (RefPair) this.target;
					pair.second = null;
					pair.first = null;
					return;
				}
			default:
				// A listener that throws is logged, and the remaining listeners are still
				// notified.
				for (accs.ConnectionListener listener : accs.AccsSessionManager.listeners) {
					try {
						listener.onConnectionChanged((Intent) this.target);
					} catch (Exception e) {
						app.network.log.AwcnLog.error("awcn.AccsSessionManager", "notifyListener exception.", null, e);
					}
				}
				return;
		}
	}

	/**
	 * Parses the bytes as a NameSpaceDO; null or empty input and a null parse result are only
	 * logged.
	 */
	private void excute(byte[] bytes)
	{
		NameSpaceDO nameSpaceDO;
		if ((bytes != null) && (bytes.length > 0)) {
			nameSpaceDO = JSON.parseObject(new String(bytes), NameSpaceDO.class);
			if (nameSpaceDO == null){
				OLog.e("OrangeAccs", "handleUpdate fail as namespace null");
			} else {
				OLog.d("OrangeAccs", "handleUpdate", "namespace", textutil.StreamUtils.stringify(nameSpaceDO));
				// Until Orange has finished initializing, the namespace is queued in
				// pendingNamespaces instead of loaded.
				if (ConfigCenter.getInstance().mIsOrangeInit.get()) {
					ConfigCenter.getInstance().loadConfig(nameSpaceDO);
				} else {
					OLog.w("OrangeAccs", "handleUpdate fail as not init completed");
					OrangeAccsService.pendingNamespaces.add(nameSpaceDO);
				}
			}
		} else {
			OLog.e("OrangeAccs", "handleUpdate data is empty");
		}
	}

}
