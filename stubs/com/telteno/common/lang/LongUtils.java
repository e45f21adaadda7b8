/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

public final class LongUtils {
	private LongUtils() {
	}

	public static long parseLong(String text) throws FNumberFormatException {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException ex) {
			throw new FNumberFormatException(ex);
		}
	}
}
