package io.dalberia.funrooster;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog the user cannot cancel, explaining how a friends challenge works. It closes only through
 * the dismiss text, and msg is not used.
 */
public class InfoDialog {

	public void showDialog(Activity activity, String msg){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.info_dialog);
		TextView dismiss = (TextView) dialog.findViewById(R.id.dismiss_info);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
