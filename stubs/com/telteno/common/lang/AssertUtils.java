/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

public final class AssertUtils {
	private AssertUtils() {
	}

	/**
	 * @throws IllegalArgumentException when the condition on a parameter does not hold
	 */
	public static void checkParam(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException("invalid parameter");
		}
	}
}
