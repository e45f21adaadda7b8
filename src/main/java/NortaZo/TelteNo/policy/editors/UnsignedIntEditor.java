package NortaZo.TelteNo.policy.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Accepts only 0 to 4294967295 in canonical form, so "007" and "+5" are rejected because they
 * differ from Long.toString of their value.
 */
final class UnsignedIntEditor extends FieldEditor {
	private final Document unsignedIntDocument;
	private final Document plainDocument;

	/**
	 * @param snmpType SNMP type of the value (COUNTER_TYPE or GAUGE_TYPE)
	 */
	UnsignedIntEditor(final int snmpType) {
		super(snmpType);
		unsignedIntDocument = new PlainDocument() {
			@Override
            public void insertString(final int offs, String text, final AttributeSet attributes) throws BadLocationException {
				// Inserts that are only whitespace are dropped. Other inserts are checked against
				// the whole resulting text.
				text = text.trim();

				if (!text.equals("")) {
					final String newText = new StringBuilder(getText(0, getLength())).insert(offs, text).toString().trim();

					try {
						final long us = Long.parseLong(newText);

						if ((us < 0) || (us > 4294967295L)) {
							return;
						}

						if (!newText.equals(Long.toString(us))) {
							return; // This is for rejecting leading zeroes and such.
						}
					}
					catch (final NumberFormatException ex) {
						return;
					}

					super.insertString(offs, text, attributes);
				}
			}
		};
		unsignedIntDocument.addUndoableEditListener(this);

		plainDocument = valueTextField.getDocument();
		plainDocument.addUndoableEditListener(this);
		valueTextField.setDocument(unsignedIntDocument);
	}

	@Override
    public void setEditable(final boolean editable) {
		// When read-only, the field uses the unfiltered plain document, so text the filter would
		// reject can still be shown. The shown text is carried over without telling listeners.
		final String text = valueTextField.getText();
		valueTextField.setDocument(editable ? unsignedIntDocument : plainDocument);
		setTextValue(text, valueTextField);
		super.setEditable(editable);
	}
}
