package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the crash reporter, which is not served here: its session sends nothing, it hands
 * an uncaught exception to the callback and then to the handler that was there before.
 */
public final class BugSenseHandler {
	private static ExceptionCallback callback;

	private BugSenseHandler() {}

	public static void setExceptionCallback(ExceptionCallback exceptionCallback) {
		callback = exceptionCallback;
	}

	public static void initAndStartSession(Context context, String apiKey) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				if (callback != null) {
					callback.lastBreath(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
				}
				if (previous != null) previous.uncaughtException(thread, throwable);
			}
		});
	}
}
