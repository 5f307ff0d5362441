/*
 * Shows a modal dialog after a level-up, filled from the current user stored in the local
 * database. The level number is written into a text view, and two extra text views are made
 * visible only when that level is 2. The only way out is the button, since the dialog cannot be
 * cancelled by back or outside touch.
 */
package io.dalberia.funrooster;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.dalberia.funrooster.database.FunRoosterDB;

public class CongratulationsDialog {
	
	public void showDialog(Activity activity, String msg){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.congratulations_dialog);
		ImageView    imgNextLevel = (ImageView)dialog.findViewById(R.id.img_next_level);
		
		TextView    congratulations = (TextView)dialog.findViewById(R.id.congratulations);
		TextView    tvlevel = (TextView)dialog.findViewById(R.id.tv_level);
		TextView    levelNext = (TextView)dialog.findViewById(R.id.level_next);
		TextView    newGame = (TextView)dialog.findViewById(R.id.new_game);
		TextView    math = (TextView)dialog.findViewById(R.id.math);
		
		// The level is fetched from the database again on the next line instead of being reused,
		// so both reads query the current user.
		tvlevel.setText(""+ FunRoosterDB.getAppDatabase(activity).funRoosterDao().getCurrentUser().getLevel());
		if(FunRoosterDB.getAppDatabase(activity).funRoosterDao().getCurrentUser().getLevel() == 2){
			newGame.setVisibility(View.VISIBLE);
			math.setVisibility(View.VISIBLE);
		}
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
