package com.zalrotor.memorytrainer.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtil {

	/**
	 * Returns the exception and its stack trace as text, as printStackTrace writes them.
	 */
	public static String getReport(Throwable e) {
		StringWriter report = new StringWriter();
		e.printStackTrace(new PrintWriter(report));
		return report.toString();
	}

}
