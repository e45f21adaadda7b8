/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.lang;

/**
 * Checked exception with a message, a cause and a separate localized message.
 */
public class FException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String localizedMessage;

	public FException(String message) {
		this(message, null, message);
	}

	public FException(String message, Throwable cause, String localizedMessage) {
		super(message, cause);
		this.localizedMessage = localizedMessage;
	}

	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
