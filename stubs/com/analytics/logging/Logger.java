package com.analytics.logging;

import android.content.Context;

/** Stand-in for the analytics logger, which is not served here: it records nothing. */
public final class Logger {
	private Logger() {}

	public static void init(Context context) {}
}
