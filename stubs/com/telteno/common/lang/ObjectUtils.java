/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

import java.util.Objects;

public final class ObjectUtils {
	private ObjectUtils() {
	}

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static boolean notEqual(Object a, Object b) {
		return !Objects.equals(a, b);
	}
}
