/*
 * Stand-in for the health platform's client (a device service, not here). It keeps everything in
 * memory: the listeners, and through BPHealth and BPHealthDataProvider the activity records and
 * settings. Registering a listener tells it that the service is connected, as the bound platform
 * does; disconnectService is the service going away, which drops every listener.
 */
package com.lge.bioitplatform;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BPHelper {

    private static BPHelper sInstance;

    private final Context mApplication;
    private final List<IBPListener> mListeners = new CopyOnWriteArrayList<IBPListener>();
    private final BPHealth mHealthService = new BPHealth(this);
    private final BPHealthDataProvider mHealthDataProvider = new BPHealthDataProvider(this);

    private BPHelper(Context application) {
        mApplication = application;
    }

    /**
     * One per process: a new Application object is a new process, and gets a new platform.
     */
    public static synchronized BPHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new BPHelper(application);
        }
        return sInstance;
    }

    public void registerListener(IBPListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        listener.onBioITPlatformServiceConnected();
    }

    public boolean unregisterListener(IBPListener listener) {
        return mListeners.remove(listener);
    }

    public void negotiateVersion(int version, VersionNegotiationListener listener) throws RemoteException {
        listener.onNegotiated(version);
    }

    public BPHealth getHealthService() {
        return mHealthService;
    }

    public BPHealthDataProvider getHealthDataProvider() {
        return mHealthDataProvider;
    }

    public void disconnectService() {
        List<IBPListener> listeners = new ArrayList<IBPListener>(mListeners);
        mListeners.clear();
        for (IBPListener listener : listeners) {
            listener.onBioITPlatformServiceDisconnected();
        }
    }

    void notifyListeners(int type, int fieldId, int value, int distance, int calories, int steps) {
        for (IBPListener listener : mListeners) {
            listener.onBioDataUpdated(type, fieldId, value, distance, calories, steps, 0, 0, 0, 0, 0);
        }
    }
}
