/*
 * Reads and writes the saved settings, which are the current language and, for each game prefix,
 * the highest level reached, using keys from Constants. Writes go through commit, which saves
 * synchronously.
 */
package com.zalrotor.memorytrainer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrotor.memorytrainer.Constants;

/**
 * All values live in the "memory_trainer" preferences file, opened in private mode.
 */
public class SharedUtils implements Constants {
	public static void setLanguage( SharedPreferences shared, String language ) {
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(CURRENT_LANGUAGE, language);
		editor.commit();
	}

	public static String getLanguage(SharedPreferences shared, String _default) {
		return shared.getString(CURRENT_LANGUAGE, _default);
	}

	public static void setMaxLevel(SharedPreferences shared, String suffix, int max_level ) {
		SharedPreferences.Editor editor = shared.edit();
		// The key is CURRENT_MAX_LEVEL with the suffix appended, so each game prefix keeps its own
		// maximum.
		editor.putInt(CURRENT_MAX_LEVEL+suffix, max_level);
		editor.commit();
	}

	public static int getMaxLevel(SharedPreferences shared, String suffix) {
		// Returns 1 when nothing has been stored for that suffix.
		return shared.getInt(CURRENT_MAX_LEVEL+suffix, 1);
	}

	public static SharedPreferences getShared(Context context ) {
		return context.getSharedPreferences("memory_trainer", Context.MODE_PRIVATE);
	}
}
