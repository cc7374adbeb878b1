/*
 * Starts and binds a music service whose class each subclass supplies, and keeps the typed service
 * reference once the binder connects. Three flags track progress. attemptingToBind blocks repeated
 * bind calls until onServiceConnected clears it, bindRequested records that bindService was
 * called, and bound marks a live connection. unbindFromService reads bound and bindRequested to
 * decide whether to stop playback before unbinding.
 */
package com.welrivia.player.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ResultReceiver;

public abstract class MusicServiceConnection<T extends BaseMusicService> implements ServiceConnection {

    private final Context context;
    public T service;
    private Intent playIntent;
    private boolean bound = false;
    private boolean attemptingToBind = false;
    private boolean bindRequested = false;

    public MusicServiceConnection(Context context) {
        this.context = context;
    }

    abstract public Class<?> getMusicServiceClass();

    public boolean isBound() {
        return bound;
    }

    public void bindToService(ResultReceiver serviceResultReceiver) {

        if (!attemptingToBind) {
            attemptingToBind = true;

            // The intent, with the result receiver in its extras, is built and the service started
            // only on the first call. Later binds reuse the same intent and the first receiver.
            if (playIntent == null) {
                playIntent = new Intent(context, getMusicServiceClass());
                playIntent.putExtra("RESULT_RECEIVER", serviceResultReceiver);
                context.startService(playIntent);
            }

            Boolean bindResult = context.bindService(playIntent, this, Context.BIND_AUTO_CREATE);
            bindRequested = true;
            context.startService(playIntent);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the binder to be the service's MusicBinder; T is the service type the
        // subclass declares.
        this.service = (T) ((BaseMusicService.MusicBinder) service).getService();
        attemptingToBind = false;
        bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }

    public void unbindFromService() {
        attemptingToBind = false;

        if (bound) {

            try {
                service.stopSong();
                context.unbindService(this);
                bindRequested = false;
                bound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (bindRequested) {
            // A bind that was requested but never connected is still unbound here, so the pending
            // connection is released.
            try {
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindRequested = false;
        }
    }


}
