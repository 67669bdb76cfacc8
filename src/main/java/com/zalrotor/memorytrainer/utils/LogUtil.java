/*
 * Declares a public class that has no fields or methods.
 */
package com.zalrotor.memorytrainer.utils;

public class LogUtil {
}
