package io.dalberia.funrooster;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService  {
	
	private static final String TAG = "MyFirebaseIIDService";
	
	/**
	 * Called if InstanceID token is updated. This is also called when
	 * the InstanceID token is initially generated.
	 */
	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// The refreshed token is only logged here. It is neither stored nor sent anywhere.
		Log.d(TAG, "Refreshed token: " + refreshedToken);
	}
	
}
