package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FPlainDocument;
import com.telteno.common.awt.FScrollPane;
import com.telteno.common.awt.FTextArea2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

/**
 * Editor for STRING_TYPE, OCTET_STRING_TYPE and OPAQUE_TYPE values. It shows either the one-line
 * field or the scrolling text area, depending on multiline.
 */
class StringEditor extends FieldEditor implements UndoableEditListener {
	protected final FTextArea2 valueTextArea = new FTextArea2(new FPlainDocument(8192, true));
	protected final FScrollPane scrollPane = new FScrollPane(valueTextArea);
	private boolean multiline;

	StringEditor(final int snmpType) {
		this(snmpType, false);
	}

	StringEditor(final int snmpType, final boolean multiline) {
		this(snmpType, multiline, false);
	}

	StringEditor(final int snmpType, final boolean multiline, final boolean useUnicode) {
		super(snmpType, false);
		// Without unicode, STRING_TYPE accepts only 7-bit characters and the other types accept
		// 8-bit ones.
		initI18n(snmpType != SnmpVarTypes.STRING_TYPE && !useUnicode, useUnicode);

		this.multiline = multiline;
		scrollPane.setHorizontalScrollBarPolicy(FScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		setRows(7);
		editorComponent.setField();
	}

	@Override
	protected EditorComponent createEditorComponent(final boolean inplace) {
		return new StringEditorComponent();
	}

	@Override
	protected void setFieldValue(final SnmpVar value) {
		if (multiline) {
			setTextValue(value, valueTextArea);
		} else {
			super.setFieldValue(value);
		}
	}

	@Override
	protected String getFieldValue() {
		return multiline ? valueTextArea.getText() : super.getFieldValue();
	}

	@Override
	public final void setMultiline(final boolean multiline) {
		// Unchanged and using the field, so the shown component keeps its text and listener.
		if (multiline == this.multiline && editorComponent.isUseField()) {
			// Change neither text area nor field yet
			return;
		}

		this.multiline = multiline;
		editorComponent.setField();

		if (multiline) {
			// Only the shown document keeps this editor as undo listener. For an ASCIIDocument,
			// attaching the listener also turns its character filter on and detaching turns it
			// off, so the hidden document's filter is off.
			valueTextField.getDocument().removeUndoableEditListener(this);
			valueTextArea.setText(valueTextField.getText());
			valueTextArea.getDocument().addUndoableEditListener(this);
			setColumns(valueTextField.getColumns());
		} else {
			valueTextArea.getDocument().removeUndoableEditListener(this);
			final String text = valueTextArea.getText();
			// Only the text before the first linefeed survives the switch, so "a\nb" becomes "a".
			final int lf = text.indexOf('\n');
			valueTextField.setText(lf == -1 ? text : text.substring(0, lf));
			valueTextField.getDocument().addUndoableEditListener(this);
			valueTextField.setColumns(valueTextArea.getColumns());
		}
	}

	/**
	 * Sets attributes of the multi-line editor field.
	 *
	 * @param wrap Whether a long line wraps around at the next character (false) or word (true)
	 * @param rowPreferredNumber Preferred number of rows
	 * @param columnPreferredNumber Preferred number of columns
	 * @param acceptNewLines True if linefeeds are accepted in the multi-line editor, false otherwise
	 */
	@Override
    public void setMultilineOptions(final boolean wrap, final int rowPreferredNumber, final int columnPreferredNumber, final boolean acceptNewLines) {
		// Long lines always wrap; the flag picks word or character boundaries.
		valueTextArea.setLineWrap(true);
		valueTextArea.setWrapStyleWord(wrap);
		setRows(rowPreferredNumber);
		setColumns(columnPreferredNumber);

		final Document document = valueTextArea.getDocument();
		if (document instanceof FPlainDocument) {
			((FPlainDocument)document).setAllowMultiline(acceptNewLines);
		}
	}

	@Override
    public void setColumns(final int columns) {
		// When the multiline area is in use, the count goes to the text area; otherwise it goes to
		// the one-line field.
		if (editorComponent.isUseField() && multiline) {
			// -1 leaves the text area's column count unchanged
			if (columns != -1) {
				valueTextArea.setColumns(columns);
			}
		} else {
			super.setColumns(columns);
		}
	}

	private void setRows(final int rows) {
		// A row count of -1 or an unchanged count does nothing. The minimum height is the
		// viewport's preferred height plus the top and bottom insets of both borders. For example,
		// 112 plus 2 and 2 gives 116, so all rows stay visible. A width of 1 still lets it shrink
		// sideways.
		if ((rows != valueTextArea.getRows()) && (rows != -1)) {
			valueTextArea.setRows(rows);

			final Border scrollPaneBorder = scrollPane.getBorder();
			final Border viewportBorder = scrollPane.getViewportBorder();
			int delta = 0;

			if (scrollPaneBorder != null) {
				final Insets borderInsets = scrollPaneBorder.getBorderInsets(scrollPane);
				delta += borderInsets.top + borderInsets.bottom;
			}

			if (viewportBorder != null) {
				final Insets borderInsets = viewportBorder.getBorderInsets(scrollPane.getViewport());
				delta += borderInsets.top + borderInsets.bottom;
			}

			scrollPane.setMinimumSize(new Dimension(1, delta + valueTextArea.getPreferredScrollableViewportSize().height));
		}
	}

	/**
	 * Sets i18n document filters for use with the FTF and FTA
	 */
	private void initI18n(final boolean ascii8, final boolean useUnicode) {
		if (!useUnicode) {
			//Set ASCII filter if ascii8 = true, only 7-bit ASCII otherwise
			valueTextField.setDocument(new ASCIIDocument(ascii8, false));
			valueTextArea.setDocument(new ASCIIDocument(ascii8, true));

			//enabling use of input methods (e.g. copying exotic characters) not allowed
			valueTextField.enableInputMethods(false);
			valueTextArea.enableInputMethods(false);
		}

		valueTextField.getDocument().addUndoableEditListener(this);
		valueTextArea.getDocument().addUndoableEditListener(this);
	}

	/**
	 * While filtering, the document allows characters up to 255, or only up to 127 without ascii8.
	 * Filtering is on only while an undo listener is attached.
	 */
	private static class ASCIIDocument extends FPlainDocument {
		private final boolean ascii8;
		private boolean useFilter = false;

		ASCIIDocument(final boolean ascii8, final boolean allowMultiline) {
			super(8192, allowMultiline);
			this.ascii8 = ascii8;
		}

		@Override
		public boolean isAllowed(final char ch) {
			if (useFilter) {
				return super.isAllowed(ch) && (ch <= 255) && (ascii8 || (ch <= 127));
			} else {
				return super.isAllowed(ch);
			}
		}

		@Override
		public void removeUndoableEditListener(final UndoableEditListener l) {
			// The filter follows the last add or remove call, not the number of listeners.
			super.removeUndoableEditListener(l);
			useFilter = false;
		}

		@Override
		public void addUndoableEditListener(final UndoableEditListener l) {
			super.addUndoableEditListener(l);
			useFilter = true;
		}
	}

	class StringEditorComponent extends FieldEditorComponent {
		@Override
		void setField() {
			if (multiline) {
				// When multiline, the scroll pane is shown instead of the one-line field.
				setComponent(scrollPane);
			} else {
				super.setField();
			}
		}

		@Override
        public void setAlignment(final int alignment) { }

		@Override
        public void setEnabled(final boolean enabled) {
			super.setEnabled(enabled);
			valueTextArea.setEnabled(enabled);
		}

		@Override
        void setComponentForeground(final Color color) {
			super.setComponentForeground(color);
			valueTextArea.setForeground(color);
		}

		@Override
        void setComponentEditable(final boolean editable) {
			super.setComponentEditable(editable);
			valueTextArea.setEditable(editable);
		}

		@Override
		public void setTextComponentContextMenuEnabled(final boolean enabled) {
			valueTextArea.setContextMenuEnabled(enabled);
			super.setTextComponentContextMenuEnabled(enabled);
		}

		@Override
        protected void layoutComponent() {
			// Multiline layout expects setField to have put the scroll pane in place. Anything
			// else throws.
			if (isUseField() && multiline) {
				if (editorComponent instanceof JScrollPane) {
					add(editorComponent, FGridBagLayout.getSharedConstraints(
						0, 0, 1, 1, 1, 1, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0
					));
				} else {
					throw new IllegalStateException("Multiline option is TRUE but editor is not a scroll pane");
				}
			} else {
				super.layoutComponent();
			}
		}
	}
}
