/*
 * Shows a non-cancellable credits dialog with two links and a dismiss control. Each link starts
 * PrivacyWebViewActivity with a URL, but under a different extra key ("license" or "credits"), so
 * the receiving activity can tell the two cases apart by the key. Because setCancelable(false) is
 * set, the dismiss text is the only way to close the dialog.
 */
package io.dalberia.funrooster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.dalberia.funrooster.activity.PrivacyWebViewActivity;

public class CreditDialog {
	
	public void showDialog(final Activity activity, String msg){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.create_dialog);
		TextView    licence = (TextView)dialog.findViewById(R.id.license);
		TextView    assets = (TextView)dialog.findViewById(R.id.assets);
		TextView    dismiss = (TextView)dialog.findViewById(R.id.dismiss_credit);
		licence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webView = new Intent(activity, PrivacyWebViewActivity.class);
				// The activity stays open behind the launched screen, so returning lands back on
				// this dialog.
				webView.putExtra("license", "http://app.example/alarm-licenses/");
				activity.startActivity(webView);
			}
		});
		assets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webView = new Intent(activity, PrivacyWebViewActivity.class);
				webView.putExtra("credits", "http://app.example/alarm-attributions/");
				activity.startActivity(webView);
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
