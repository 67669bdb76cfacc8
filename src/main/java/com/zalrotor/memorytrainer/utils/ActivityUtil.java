/*
 * Starts another activity of this app with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already
 * in the task, the activities above it are finished rather than a second copy being stacked. Each
 * method then sets the transition animations, and the three methods differ only in which animation
 * resources they pass.
 */
package com.zalrotor.memorytrainer.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalrotor.memorytrainer.R;

public class ActivityUtil {

	public static void goTo(final Activity activity, Class clazz ) {
		final Intent intent = new Intent( activity.getBaseContext(), clazz );
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity( intent );
		// overridePendingTransition has to come right after startActivity to apply to this
		// transition.
		activity.overridePendingTransition(R.anim.empty,R.anim.empty);
	}

	public static void goToSlideIn(final Activity activity, Class clazz ) {
		final Intent intent = new Intent( activity.getBaseContext(), clazz );
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity( intent );
		activity.overridePendingTransition(R.anim.slide_3,R.anim.slide_4);
	}

	public static void goToSlideOut(final Activity activity, Class clazz ) {
		final Intent intent = new Intent( activity.getBaseContext(), clazz );
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity( intent );
		activity.overridePendingTransition(R.anim.slide_2,R.anim.slide_4);
	}

}
