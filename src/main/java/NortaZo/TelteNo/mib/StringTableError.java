/*
 * Holds one string table parse error, a line number with a translated and an untranslated message;
 * each getter formats its message with the line number through the errorMessage resource, and
 * toString gives the localized form.
 */
package NortaZo.TelteNo.mib;

import com.telteno.common.util.ResourceUtils;

/**
 * Errors that can occur while parsing the String table.
 */
public final class StringTableError
{
	private final int lineNumber;
	private final String localizedMessage;
	private final String notLocalizedMessage;

// CONSTRUCTOR & INIT

	public
	StringTableError(int lineno, String notLocalizedMessage, String localizedMessage)
	{
		lineNumber = lineno;
		this.localizedMessage = localizedMessage;
		this.notLocalizedMessage = notLocalizedMessage;
	}

// PUBLIC METHODS

	public int
	getLineNumber()
	{
		return lineNumber;
	}

	/**
	 * @return Localized message.
	 */
	public String
	getLocalizedMessage()
	{
		// The stored text and line number fill the errorMessage pattern, so the caller gets the
		// formatted string and never the bare text.
		return ResourceUtils.getResourceString("errorMessage", new Object[] {localizedMessage, Integer.valueOf(lineNumber)});
	}

	/**
	 * @return Not translated message.
	 */
	public String
	getNotLocalizedMessage()
	{
		// Same pattern and arguments as getLocalizedMessage, but with the untranslated text and
		// the default resource lookup.
		return ResourceUtils.getDefaultResourceString("errorMessage", new Object[] {notLocalizedMessage, Integer.valueOf(lineNumber)});
	}

	@Override
	public String
	toString()
	{
		return getLocalizedMessage();
	}
}
