/*
 * Receives push messages and, for a data message whose "type" is "accept", posts a notification
 * showing its "msg" text. Any other type is ignored. On Android O and later, the notification is
 * placed on a high-importance channel with lights and a custom vibration pattern.
 */
package io.dalberia.funrooster;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		String type = remoteMessage.getData().get("type");


		// Comparing with the literal first also handles a message that has no "type" key, where
		// type is null.
		if("accept".equals(type)){
			//to accept alarm challenge request
			String msg = remoteMessage.getData().get("msg");

			sendChallengeAcceptedNotification(msg);

		}


	}

	private void sendChallengeAcceptedNotification(String msg) {
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher)
				.setSound(sound).setContentText(msg);

		NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel("NOTIFICATION_CHALLENGE", "notification challenge", importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			// The channel has no sound, so on O and later the builder's sound does not apply; it
			// only affects older versions.
			mChannel.setSound(null,null);

			mChannel.setShowBadge(false);
			// Durations in milliseconds that alternate between off and on, starting with a 100 ms
			// wait before the first 200 ms buzz.
			long[] vibratePattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
			mChannel.setVibrationPattern(vibratePattern);

			builder.setChannelId("NOTIFICATION_CHALLENGE");
			// The channel is created on every notification, and builder.setChannelId must name the
			// same id so the notification is routed to it.
			mgr.createNotificationChannel(mChannel);
		}
		// Every notification uses id 0, so a new acceptance replaces the previous one still
		// showing instead of stacking.
		mgr.notify(0, builder.build());


	}

}
