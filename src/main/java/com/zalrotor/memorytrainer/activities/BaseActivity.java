/*
 * Common base for the app's screens. Its onCreate installs a process-wide crash handler, applies
 * the saved language and records the screen size and density in protected fields. Subclasses must
 * call super.onCreate first, then set their layout and assign mTableLayout before calling
 * loadData, which hands these fields to TableLayoutCreator to fill the grid.
 */
package com.zalrotor.memorytrainer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TableLayout;

import com.zalrotor.memorytrainer.Constants;
import com.zalrotor.memorytrainer.utils.ErrorUtil;
import com.zalrotor.memorytrainer.utils.SharedUtils;
import com.zalrotor.memorytrainer.utils.TableLayoutCreator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handling Exceptions
 */
public class BaseActivity extends Activity implements Constants {
	/**
	 * Null until a subclass assigns it after setContentView; loadData passes it on as is.
	 */
	protected TableLayout mTableLayout;
	protected int maxWidth;
	protected int maxHeight;
	/**
	 * Raw densityDpi value, also passed to TableLayoutCreator for sizing cells.
	 */
	protected int densityDpi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default handler for all threads every time any subclass is created. On a
		// crash it prints the trace, starts MainActivity with the error flag, then kills the
		// process with System.exit, so nothing after the crash point runs.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				startActivity(getMainIntent(e));
				System.exit(0);
			}
		});

		// Uses the same preference file name that MainActivity uses for stored levels and the
		// chosen language.
		SharedPreferences settings = getSharedPreferences("memory_trainer", Context.MODE_PRIVATE);
		// The device locale's language is handed to SharedUtils.getLanguage together with the
		// settings, and the result is applied before any subclass inflates its layout.
		String language = SharedUtils.getLanguage(settings, getResources().getConfiguration().locale.getLanguage());
		updateLanguageTo(language);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize exists only from API 13; older devices use the deprecated getters. Both
		// paths give pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			maxWidth = size.x;
			maxHeight = size.y;
	    } else {
	    	maxWidth = display.getWidth();
	    	maxHeight = display.getHeight();
	    }
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		densityDpi = displayMetrics.densityDpi;
		
		// Only logs a message for the five listed density buckets; any other density matches no
		// case and does nothing.
		switch (densityDpi) {
	      case DisplayMetrics.DENSITY_LOW:
	        Log.d("TEST", "handle your code here for ldpi");
	        break;
	      case DisplayMetrics.DENSITY_MEDIUM:
	        Log.d("TEST", "handle your code here for mdpi");
	        break;
	      case DisplayMetrics.DENSITY_HIGH:
	        Log.d("TEST", "handle your code here for hdpi");
	        break;
	      case DisplayMetrics.DENSITY_XHIGH:
	        Log.d("TEST", "handle your code here for xhdpi");
	        break;
	      case DisplayMetrics.DENSITY_XXHIGH:
	        Log.d("TEST", "handle your code here for xxhdpi");
	        break;
	    }
	}

	/**
	 * Works on a copy of the configuration and pushes it into the shared Resources. Only strings
	 * loaded afterwards change; views already inflated keep their text.
	 */
	protected void updateLanguageTo(String language) {
		Configuration config = new Configuration(getResources().getConfiguration());
		config.locale = new Locale(language);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	/**
	 * Passes null as the final argument to the table creator.
	 */
	protected void loadData(ArrayList<Integer>items, String prefix, int idBackground, View.OnClickListener clickButton) {
		TableLayoutCreator.loadTableLayoutData(mTableLayout, getBaseContext(), densityDpi, maxWidth, maxHeight, items, prefix, idBackground, clickButton, null);
	}
	
	/**
	 * Returns the intent that restarts the main activity flagged with an error
	 */
	public Intent getMainIntent(Throwable e) {
		// The throwable is not used; the intent only carries an "error" extra set to true.
		// CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it.
		Intent errorIntent = new Intent(this, MainActivity.class);
		errorIntent.putExtra("error", true);

		errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return errorIntent;
	}

	/**
	 * Returns the intent that starts the error activity with a report of the
	 * given exception
	 */
	public Intent getErrorIntent(Throwable e) {
		// Unlike getMainIntent, this one embeds the text report built by ErrorUtil under the key
		// "report".
		Intent errorIntent = new Intent(this, ErrorActivity.class);
		String report = ErrorUtil.getReport(e);

		errorIntent.putExtra("report", report);

		errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return errorIntent;
	}
}
