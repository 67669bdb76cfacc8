/*
 * Builds the click listeners for dialog buttons. Most of them close the given dialog first and
 * then act: they go to the main or level screen, restart or advance the game held in MainData,
 * open a share or email chooser, or open the store rating page. Each listener keeps the objects
 * passed in, so the dialog and activity must still be usable when the button is clicked.
 */
package com.zalrotor.memorytrainer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.zalrotor.memorytrainer.Constants;
import com.zalrotor.memorytrainer.MainData;
import com.zalrotor.memorytrainer.R;
import com.zalrotor.memorytrainer.activities.LevelActivity;
import com.zalrotor.memorytrainer.activities.MainActivity;

public class DialogButtonCreator implements Constants {

	public static View.OnClickListener createButtonHomeListener(final Activity activity, final Dialog dialog ) {

		View.OnClickListener doBtnHome = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				// DialogCreator passes a null activity for buttons that should only close the
				// dialog, and then no screen is started.
				if ( activity!=null )
					ActivityUtil.goTo(activity, MainActivity.class);
			}
		};
		return doBtnHome;
	}

	public static View.OnClickListener createButtonShareListener(final Activity activity, final Dialog dialog ) {

		View.OnClickListener doBtnShare = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// The shared text is the store base path with this app's package name appended.
				sendIntent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_SHARE_BASE_PATH+activity.getApplicationContext().getPackageName());
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app!");
				activity.startActivity(Intent.createChooser(sendIntent, "Share"));

			}
		};
		return doBtnShare;
	}

	public static View.OnClickListener createButtonRestartListener(final Activity activity, final Dialog dialog ) {

		View.OnClickListener doBtnRestart = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				// MainData.restartObjects runs before LevelActivity starts so that the level
				// screen sees its result.
				MainData.restartObjects();
				if ( activity!=null )
					ActivityUtil.goTo(activity, LevelActivity.class);
			}
		};
		return doBtnRestart;
	}

	public static View.OnClickListener createButtonNextLevelListener(final Activity activity, final Dialog dialog, final SharedPreferences shared ) {

		View.OnClickListener doNextLevel = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				// Advances the game, then stores the larger of the new level and the stored
				// maximum for the game's prefix, so the saved maximum never goes down. For
				// example, a level of 3 against a stored 5 keeps 5.
				MainData.getGame().nextLevel();
				int maxLevel = MainData.getMaxLevelCurrent(shared);
				SharedUtils.setMaxLevel(shared, MainData.getGame().getPrefix(),Math.max(MainData.getGame().getLevel(), maxLevel));
				// Unlike the home and restart listeners, this one has no null check, so activity
				// must be non-null.
				ActivityUtil.goTo(activity, LevelActivity.class);
			}
		};
		return doNextLevel;
	}

	public static View.OnClickListener createButtonSendEmailListener(final Context context ) {

		View.OnClickListener doBtnSend = new View.OnClickListener() {
			public void onClick(View v) {
				Intent email = new Intent(android.content.Intent.ACTION_SEND );
				Resources res = context.getResources();
				// EXTRA_EMAIL takes an array of addresses; here it holds the single address from
				// resources.
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { res.getString(R.string.main_email) });
				email.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.main_email_subject));
				email.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.main_email_message));
				//need this to prompts email client only
				email.setType("message/rfc822");
				context.startActivity(Intent.createChooser(email,
						res.getString(R.string.main_email_choose)));
			}
		};
		return doBtnSend;
	}

	public static View.OnClickListener createButtonSendEmailReportListener(final Context context, final String report ) {

		View.OnClickListener doBtnSend = new View.OnClickListener() {
			public void onClick(View v) {
				Intent email = new Intent(android.content.Intent.ACTION_SEND );
				Resources res = context.getResources();
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { res.getString(R.string.main_email) });
				email.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.main_email_error));
				// The report is sent as the body text exactly as given, with an error subject
				// instead of the usual one.
				email.putExtra(Intent.EXTRA_TEXT, report);
				//need this to prompts email client only
				email.setType("message/rfc822");
				context.startActivity(Intent.createChooser(email,
						res.getString(R.string.main_email_choose)));
			}
		};
		return doBtnSend;
	}

	public static View.OnClickListener createButtonLevelListener(final Activity activity, final Dialog dialog, final String prefix) {

		View.OnClickListener doBtnLevel = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				// The tag must be the Integer level number that createLevelsDialog sets; a missing
				// or non-Integer tag fails on the cast.
				int level = (Integer)v.getTag();

				// A prefix that matches none of the three tags starts no game, but LevelActivity
				// is still opened.
				if ( prefix.equals(TAG_OBJECTS))
					MainData.startObjects(level);
				else if ( prefix.equals(TAG_ANIMALS))
					MainData.startAnimals(level);
				else if ( prefix.equals(TAG_FLAGS))
					MainData.startFlags(level);

				ActivityUtil.goTo(activity, LevelActivity.class);
			}
		};
		return doBtnLevel;
	}

	public static View.OnClickListener createButtonRateListener(final Context context, final Dialog dialog) {

		View.OnClickListener doBtnRate = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other listeners, this one accepts a null dialog.
				if ( dialog!=null ) {
					dialog.cancel();
					dialog.dismiss();
				}
				Uri uri = Uri.parse(PLAY_STORE_RATE_BASE_PATH + context.getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

				// The view intent is started only when some installed activity can handle it;
				// otherwise the click does nothing.
				if(context.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
					context.startActivity(rateAppIntent);

			}
		};

		return doBtnRate;
	}
}
