/*
 * Builds and shows a three-step dialog whose steps share one window and are switched by
 * visibility. Continue moves from step one to step two, Yes moves from step two to step three, and
 * No, Submit and Close each dismiss the dialog. Every click first sends its analytics event with
 * the current user, looked up from the database at that moment, and only then changes the view.
 */
package io.dalberia.funrooster.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;

/**
 * Level-2 dialog the user cannot cancel, in three steps: the new level and what it opens
 * (Continue), the offer to become a power user (Yes, I'm in / No), and the sign-up (Submit /
 * Close). Each button sends its power-user event. The msg argument is not used.
 */
public class PowerDialog1 {

	public void showDialog(final Activity activity, String msg){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and taps outside leave the dialog open, so the user has to press No, Submit or
		// Close to leave.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.power_dialog);
		final View stepOne = dialog.findViewById(R.id.power_step_1);
		final View stepTwo = dialog.findViewById(R.id.power_step_2);
		final View stepThree = dialog.findViewById(R.id.power_step_3);
		Button continueButton = (Button) dialog.findViewById(R.id.power_continue);
		Button yesButton = (Button) dialog.findViewById(R.id.power_yes);
		Button noButton = (Button) dialog.findViewById(R.id.power_no);
		Button submitButton = (Button) dialog.findViewById(R.id.power_submit);
		Button closeButton = (Button) dialog.findViewById(R.id.power_close);

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event goes out before the step switch, and each click runs its own user
				// query on the calling thread.
				FunRoosterEvents.powerContinue1(currentUser(activity));
				stepOne.setVisibility(View.GONE);
				stepTwo.setVisibility(View.VISIBLE);
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunRoosterEvents.powerYes(currentUser(activity));
				stepTwo.setVisibility(View.GONE);
				stepThree.setVisibility(View.VISIBLE);
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunRoosterEvents.powerNo(currentUser(activity));
				// No ends the flow at step two, so the sign-up step is never shown.
				dialog.dismiss();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunRoosterEvents.powerSubmit(currentUser(activity));
				dialog.dismiss();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunRoosterEvents.powerClose(currentUser(activity));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reads the current user from the shared database at call time, so each event carries whoever
	 * is stored as current when its button is pressed.
	 */
	private static User currentUser(Activity activity) {
		return FunRoosterDB.getAppDatabase(activity).funRoosterDao().getCurrentUser();
	}
}
