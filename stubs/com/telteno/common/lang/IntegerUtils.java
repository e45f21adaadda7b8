/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

public final class IntegerUtils {
	private IntegerUtils() {
	}

	public static int parseInt(String text) throws FNumberFormatException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			throw new FNumberFormatException(ex);
		}
	}
}
