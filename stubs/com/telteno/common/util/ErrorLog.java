/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.util;

/**
 * Writes errors that are handled but worth seeing to the standard error stream.
 */
public final class ErrorLog {
	private ErrorLog() {
	}

	public static void log(Throwable error) {
		System.err.println("ERROR: " + error);
		error.printStackTrace();
	}
}
