/*
 * Formats a count of seconds with the given format strings, using the shortest one whose leading
 * unit is nonzero; for example, 125 seconds uses f_ms with 2 and 5.
 */
package com.zalrotor.memorytrainer.utils;

public class TimeUtil {

	public static String getSecondsToLiteral( int seconds, String f_hms, String f_ms, String f_s ) {
		int secondsLevel = seconds % 60;
		int minutesLevel = (seconds/60) % 60;
		// Hours wrap at 24, so 90061 seconds gives 1, 1 and 1, and 86400 falls through to f_s with
		// 0.
		int hoursLevel   = (seconds/(60*60)) % 24;

		if ( hoursLevel>0)
			return String.format(f_hms,
					hoursLevel,
					minutesLevel,
					secondsLevel );
		else if ( minutesLevel>0 )
		{
			return String.format(f_ms,
					minutesLevel,
					secondsLevel );
		}
		else
		{
			return String.format(f_s, secondsLevel);
		}
	}

}
