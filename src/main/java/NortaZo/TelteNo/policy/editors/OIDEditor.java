/*
 * Text-field editor for object identifiers. The field's document checks each insertion: it
 * rebuilds the resulting text, splits it on dots, and requires every numeric part to parse as a
 * non-negative long. Input that fails is dropped without notice. isValidValue then lets SnmpOID
 * judge the whole text. The editor component also forwards key listeners to the text field.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpOID;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class OIDEditor extends FieldEditor {
	OIDEditor() {
		super(SnmpVarTypes.OID_TYPE);
		valueTextField.setDocument(new PlainDocument() {
			{ addUndoableEditListener(OIDEditor.this); }

			@Override
            public void insertString(final int offs, String text, final AttributeSet attributes) throws BadLocationException {
				// Builds the text as it would read after the insertion, trimmed; for example,
				// inserting "5" at offset 4 into "1.3." gives "1.3.5".
				final String newText = new StringBuilder(getText(0, getLength())).insert(offs, text).toString().trim();

				if (newText.length() == 0) {
					return;
				}

				try {
					final StringTokenizer oidTokenizer = new StringTokenizer(newText, ".", true);
					final StringBuilder newTextBuf = new StringBuilder(newText.length());

					while (oidTokenizer.hasMoreTokens()) {
						final String token = oidTokenizer.nextToken().trim();
						// Dots pass as they are; anything else must parse as a long of zero or
						// more, so "1.-3" or "1.a" drops the insertion.
						if ((!token.equals(".")) && (Long.parseLong(token) < 0)) {
							throw new NumberFormatException();
						}
						newTextBuf.append(token);
					}

					final int len = getLength();
					// The whole document is replaced with the rebuilt text, so spaces trimmed off
					// the parts vanish; "1. 3" becomes "1.3".
					remove(0, len);
					super.insertString(0, newTextBuf.toString(), attributes);

					// Puts the caret after the inserted part by adding the growth in length to
					// offs; for example, old length 4, new length 5 and offs 4 give caret 5.
					valueTextField.setCaretPosition(offs + getLength() - len);
				}
				catch (final NumberFormatException ignored) {
				}
			}
		});
	}

	@Override
	public boolean isValidValue() {
		return new SnmpOID(getValue().getValue(), null, null).isValid();
	}

	@Override
	protected EditorComponent createEditorComponent(final boolean inplace) {
		return new FieldEditorComponent() {
			@Override
			public synchronized void addKeyListener(final KeyListener l) {
				super.addKeyListener(l);
				// Listeners also go to the text field, so keys typed there reach them.
				valueTextField.addKeyListener(l);
			}

			@Override
			public synchronized void removeKeyListener(final KeyListener l) {
				valueTextField.removeKeyListener(l);
				super.removeKeyListener(l);
			}
		};
	}
}
