/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

/**
 * A text that is not a number of the asked kind.
 */
public class FNumberFormatException extends FException {
	private static final long serialVersionUID = 1L;

	public FNumberFormatException(NumberFormatException cause) {
		super(cause.getMessage(), cause, cause.getLocalizedMessage());
	}
}
