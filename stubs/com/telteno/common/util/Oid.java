/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.util;

/**
 * An object identifier.
 */
public final class Oid {
	/** iso.org.dod.internet.private.enterprises */
	public static final Oid ENTERPRISES_OID = new Oid("1.3.6.1.4.1");

	private final String numbered;

	private Oid(String numbered) {
		this.numbered = numbered;
	}

	public String getNumberedString() {
		return numbered;
	}

	/**
	 * True for dot-separated non-negative decimal numbers, such as "1.3.6".
	 */
	public static boolean isValidOid(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (String part : text.split("\\.", -1)) {
			if (part.isEmpty() || !part.chars().allMatch(ch -> ch >= '0' && ch <= '9')) {
				return false;
			}
		}
		return true;
	}
}
