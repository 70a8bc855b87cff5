package com.galvivia.cjnyx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Supergirl's repeating alarm: posts the game's notification while the game is running,
 * then stops itself.
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Supergirl.s_instance != null) {
			Supergirl.s_instance.showNotification();
		}
		stopSelf();
		return START_NOT_STICKY;
	}
}
