/*
 * Builds the app's dialogs. Each one sets a layout with a left icon, wires its buttons to
 * listeners from DialogButtonCreator, sets a title and returns the dialog without showing it. The
 * success, error, win and exit dialogs cannot be cancelled, so the player leaves them only through
 * their buttons. The texts and grids read the current game from MainData, so that game must be set
 * up before these dialogs are built.
 */
package com.zalrotor.memorytrainer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalrotor.memorytrainer.MainData;
import com.zalrotor.memorytrainer.R;

public class DialogCreator {

	public static Dialog createAboutDialog(Activity activity, Context context) {

		final Dialog dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, and the feature drawable can be
		// set only after the feature has been requested.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.about_dialog);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		Button btnSend = (Button) dialog.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(DialogButtonCreator.createButtonSendEmailListener(dialog.getContext()));

		Button btnShare = (Button) dialog.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(DialogButtonCreator.createButtonShareListener(activity, dialog));

		Button btnHome = (Button) dialog.findViewById(R.id.btnHome);
		// A null activity makes the home button only close the dialog, without changing the
		// screen.
		btnHome.setOnClickListener(DialogButtonCreator.createButtonHomeListener(null, dialog));

		dialog.setTitle(context.getResources().getString(R.string.app_name));
		return dialog;
	}

	public static Dialog createLevelsDialog(Activity activity, int maxLevel, String prefix) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.level_dialog);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		final LinearLayout levelLayout = (LinearLayout) dialog.findViewById(R.id.lvl2);

		Resources resources = activity.getBaseContext().getResources();

		// Adds one button per level from 1 to maxLevel, so a maxLevel below 1 gives an empty list.
		for( int i=1; i<=maxLevel; i++ ) {
			final Button btnLevel = new Button(activity.getBaseContext());
			// level_title is a format string filled with the level number; for level 3 it receives
			// 3.
			btnLevel.setText(String.format(resources.getString(R.string.level_title), i));
			btnLevel.setTag(i);
			// All the buttons get the same kind of listener, and the tag set above tells them
			// apart.
			btnLevel.setOnClickListener(DialogButtonCreator.createButtonLevelListener(activity, dialog, prefix));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			params.setMargins(0, 0, 0, 10);

			btnLevel.setLayoutParams(params);
			btnLevel.setBackgroundResource(R.drawable.button_back_default);
			btnLevel.setTextColor( Color.WHITE );

			levelLayout.addView(btnLevel);
		}
		dialog.setTitle(resources.getString(R.string.choose_title) );
		return dialog;
	}

	public static Dialog createSuccessDialog(final Activity activity, Context context, int seconds) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.success_dialog);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		TextView txtSuccess = (TextView) dialog.findViewById(R.id.txtSuccess);

		Resources resources = context.getResources();

		// Chooses the hours, minutes or seconds format by the size of seconds, as TimeUtil does.
		String secondsStr = TimeUtil.getSecondsToLiteral(seconds,
				resources.getString(R.string.format_hms),
				resources.getString(R.string.format_ms),
				resources.getString(R.string.format_s ));

		// success_text must take three arguments in this order: getLevel()+1, the number of
		// selected items and the time string.
		txtSuccess.setText(String.format(resources.getString(R.string.success_text),
				MainData.getGame().getLevel()+1,
				MainData.getGame().getSelectedItems().size(),
				secondsStr));

		Button btnHome = (Button) dialog.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(DialogButtonCreator.createButtonHomeListener(activity, dialog));

		Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
		// The next-level listener receives the app preferences so it can store the new maximum
		// level.
		btnContinue.setOnClickListener(DialogButtonCreator.createButtonNextLevelListener(activity, dialog, SharedUtils.getShared(context)));

		dialog.setTitle(resources.getString(R.string.success_title));
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createErrorDialog(final Activity activity, final Context context, int densityDpi, int width, int height) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.error_dialog);


		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		Button btnHome = (Button) dialog.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(DialogButtonCreator.createButtonHomeListener(activity, dialog));

		Button btnAgain = (Button) dialog.findViewById(R.id.btnAgain);
		btnAgain.setOnClickListener(DialogButtonCreator.createButtonRestartListener(activity, dialog));

		TableLayout tableLayout = (TableLayout) dialog.findViewById(R.id.tableLayout);
		// The grid is laid out in 80% of the given width, with no background override (-1) and no
		// click listener, so each cell is colored by whether its item is in the good items.
		TableLayoutCreator.loadTableLayoutData(
				tableLayout,
				context,
				densityDpi,
				(int)(width*0.8f),
				height,
				MainData.getGame().getSelectedItems(),
				MainData.getGame().getPrefix(),
				-1,
				null,
				MainData.getGame().getGoodItems()
		);


		dialog.setTitle(context.getResources().getString(R.string.error_title));
		dialog.setCancelable(false);

		Window window = dialog.getWindow();

		// The window is sized to 85% of the width and height, a little wider than the 80% used for
		// the grid.
		window.setLayout( (int)(width*0.85f), (int)(height*0.85f) );
		return dialog;
	}

	public static Dialog createWinDialog(Activity activity, Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.win_dialog);

		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		Button btnHome = (Button) dialog.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(DialogButtonCreator.createButtonHomeListener(activity, dialog));

		dialog.setTitle(context.getResources().getString(R.string.win_title ));
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createExitDialog(Activity activity, Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.exit_dialog);

		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_48x48);

		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		// Yes restarts through MainData and reopens the level screen; No passes a null activity
		// and only closes the dialog.
		btnYes.setOnClickListener(DialogButtonCreator.createButtonRestartListener(activity, dialog));

		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(DialogButtonCreator.createButtonHomeListener(null, dialog));

		dialog.setTitle(context.getResources().getString(R.string.exit_title));
		dialog.setCancelable(false);
		return dialog;
	}

}
