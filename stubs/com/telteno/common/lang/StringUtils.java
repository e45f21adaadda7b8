/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
	private StringUtils() {
	}

	public static byte[] getAsciiBytes(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
