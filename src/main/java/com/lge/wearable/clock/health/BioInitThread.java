/*
 * Runs off the main thread because AgentConnection.getHealthHelper can block until version
 * negotiation finishes. It then checks for a user profile, shows the profile-setting peek card if
 * none exists, and sends MESSAGE_INIT_BPHELPER_UPDATE carrying the helper to the given handler.
 */
package com.lge.wearable.clock.health;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.lge.bioitplatform.BPHelper;

public class BioInitThread extends Thread {

	private String TAG = BioInitThread.class.getSimpleName();
	private Handler handler;
	private Context context;

	private BPHelper healthHelper;

	public BioInitThread(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {

		healthHelper = AgentConnection.getHealthHelper(context);
		boolean isProfileInputed = true;
		try {
			// A result of 0 counts as no profile. On a RemoteException the profile is assumed
			// present, so no card is shown and the message is still sent.
			if (healthHelper.getHealthService().getUserProfile().result == 0) {
				isProfileInputed = false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (!isProfileInputed) {
			HealthInfoHelper.showProfileSettingPeekCard(context);
		}

		handler.sendMessage(handler.obtainMessage(HealthInfoHelper.MESSAGE_INIT_BPHELPER_UPDATE, healthHelper));
	}
}
