package NortaZo.TelteNo.mib;

import com.telteno.common.lang.FException;
import com.telteno.common.util.ResourceUtils;

/**
 * Thrown when the string table cannot be parsed. The messages contain the
 * line number of the error.
 */
public final class StringTableFormatException extends FException
{
	public
	StringTableFormatException(int lineNumber, String notLocalizedMessage, Throwable cause, String localizedMessage)
	{
		// Both texts come from StringTableError's "errorMessage" resource, so they read the same
		// as a StringTableError for the same line and message.
		super(
			ResourceUtils.getDefaultResourceString(StringTableError.class, "errorMessage", new Object[] {notLocalizedMessage, Integer.valueOf(lineNumber)}),
			cause,
			ResourceUtils.getResourceString(StringTableError.class, "errorMessage", new Object[] {localizedMessage, Integer.valueOf(lineNumber)})
		);
	}
}
