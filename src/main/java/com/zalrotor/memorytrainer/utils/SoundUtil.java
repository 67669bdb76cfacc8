/*
 * Plays a raw sound resource found by its name, creating one MediaPlayer per call and releasing it
 * when playback ends.
 */
package com.zalrotor.memorytrainer.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtil {
	public static void playSuccess(Context context) {
		playSound(context, "success");
	}
	public static void playNextLevel(Context context) {
		playSound(context, "nextlevel");
	}

	public static void playError(Context context) {
		playSound(context, "error");
	}

	public static void playSound(Context context, String res ) {
		// The name must match a file in res/raw; getIdentifier returns 0 when no resource has that
		// name.
		int resID=context.getResources().getIdentifier(res, "raw", context.getPackageName());
		MediaPlayer mp = MediaPlayer.create(context, resID );
		mp.setLooping(false);
		// Releasing on completion means the player is never reused after it finishes.
		mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mediaPlayer) {
				mp.reset();
				mp.release();
			}
		});
		mp.start();
	}
}
