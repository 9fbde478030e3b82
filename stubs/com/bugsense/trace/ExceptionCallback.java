package com.bugsense.trace;

/** Stand-in for the crash reporter's callback, told of an uncaught exception before it is reported. */
public interface ExceptionCallback {
	void lastBreath(Exception exception);
}
