/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that drops the characters isAllowed refuses and the text past its maximum length.
 */
public class FPlainDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private final int maxLength;
	private boolean allowMultiline;

	public FPlainDocument(int maxLength, boolean allowMultiline) {
		this.maxLength = maxLength;
		this.allowMultiline = allowMultiline;
	}

	public void setAllowMultiline(boolean allowMultiline) {
		this.allowMultiline = allowMultiline;
	}

	/**
	 * A line break is allowed only in a multi-line document.
	 */
	public boolean isAllowed(char ch) {
		return allowMultiline || (ch != '\n' && ch != '\r');
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		StringBuilder allowed = new StringBuilder(str.length());
		for (char ch : str.toCharArray()) {
			if (isAllowed(ch)) {
				allowed.append(ch);
			}
		}
		allowed.setLength(Math.min(allowed.length(), Math.max(0, maxLength - getLength())));
		if (allowed.length() > 0) {
			super.insertString(offs, allowed.toString(), a);
		}
	}
}
