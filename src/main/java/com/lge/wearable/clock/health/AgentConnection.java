/*
 * Keeps one process-wide connection to the BPHelper service and hands it out only after version
 * negotiation has ended. The constructor registers this object as listener. The service-connected
 * callback then starts negotiation, and its end, negotiated or failed, opens a one-count latch that
 * getInstance waits on before it returns. disconnect unregisters the listener and clears the
 * singleton, so the next getInstance builds and negotiates a new connection.
 */
package com.lge.wearable.clock.health;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.lge.bioitplatform.BPHelper;
import com.lge.bioitplatform.IBPListener;
import com.lge.bioitplatform.VersionNegotiationListener;

import java.util.concurrent.CountDownLatch;

public class AgentConnection implements IBPListener,
		VersionNegotiationListener {
	private static final String TAG = AgentConnection.class.getSimpleName();
	private static AgentConnection sAgentConnection;

	private final BPHelper mBioPlatformHelper;
	/**
	 * Starts at one and is counted down when negotiation succeeds, fails or cannot be asked for, so a
	 * count of zero means negotiation has finished.
	 */
	private final CountDownLatch mConnectionCountdownLatch;

	private void waitConnection() {
		try {
			mConnectionCountdownLatch.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting becomes an unchecked exception, so an interrupted caller
			// receives no connection whose negotiation is still pending.
			throw new RuntimeException(e);
		}
	}

	private AgentConnection(Context context) {
		mBioPlatformHelper = BPHelper.getInstance(context);
		mConnectionCountdownLatch = new CountDownLatch(1);
		mBioPlatformHelper.registerListener(this);
	}

	public static synchronized AgentConnection getInstance(Context context) {
		if (sAgentConnection == null) {
			sAgentConnection = new AgentConnection(context);
		}
		// Runs on every call. Once the latch is zero, await returns at once. The method is
		// synchronized, so any other caller also waits while the first negotiation is pending.
		sAgentConnection.waitConnection();
		return sAgentConnection;
	}

	public static BPHelper getHealthHelper(Context context) {
		return getInstance(context).mBioPlatformHelper;
	}

	@Override
	public void onBioDataUpdated(int type, int fieldId, int value, int distance,
			int calories, int steps, int speed, int battery, int burnt, int duration, int count) {
	}

	@Override
	public void onBioITPlatformServiceConnected() {
		try {
			// Asks for version 0 with this object as the callback. A RemoteException is logged and
			// opens the latch, so getInstance does not wait forever.
			mBioPlatformHelper.negotiateVersion(0, this);
		} catch (RemoteException e) {
			Log.e(TAG, "negotiateVersion error :" + e.toString());
			mConnectionCountdownLatch.countDown();
		}
	}

	@Override
	public void onBioITPlatformServiceDisconnected() {
	}

	@Override
	public void onNegotiated(int version) {
		mConnectionCountdownLatch.countDown();
	}

	@Override
	public void onNegotiationFailed(int cause) {
		Log.w(TAG, "onNegotiatedFailed cause :" + cause);
		mConnectionCountdownLatch.countDown();
	}

	public static synchronized Boolean disconnect(Context context) {
		// A connection whose negotiation is pending is left in place, and false is returned, as it
		// is when there is no connection.
		if (sAgentConnection != null && sAgentConnection.mConnectionCountdownLatch.getCount() == 0) {
			boolean disconnected = sAgentConnection.mBioPlatformHelper
					.unregisterListener(getInstance(context));
			if (disconnected) {
				sAgentConnection = null;
			}
			return disconnected;
		} else {
			return false;
		}
	}


}
