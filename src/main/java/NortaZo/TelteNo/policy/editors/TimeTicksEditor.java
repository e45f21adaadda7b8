/*
 * Edits a time-ticks value through a TimeTicksField that the editor component creates. Change and
 * action events from that field become value-change notifications, except while isInternalSelect
 * reports that the editor itself is updating. Values pass between the field and SnmpVar as decimal
 * strings, and a negative time reads back as an empty string.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpTimeticks;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.TimeTicksField;
import com.telteno.common.util.ErrorLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for TIME_TICKS_TYPE values.
 */
final class TimeTicksEditor extends ComponentValueEditor implements ChangeListener, ActionListener {
	/**
	 * Set only by createFieldComponent; the constructor dereferences it right after super returns,
	 * so it relies on that call having run by then.
	 */
	private TimeTicksField ttField;

	TimeTicksEditor(final boolean inplace) {
		super(SnmpVarTypes.TIME_TICKS_TYPE, inplace);
		ttField.addChangeListener(this);
	}

	@Override
	protected EditorComponent createEditorComponent(final boolean inPlace) {
		return new TimeTicksEditorComponent(inPlace);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (!isInternalSelect()) {
			fireValueChanged();
		}
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		if (!isInternalSelect()) {
			fireValueChanged();
		}
	}

	@Override
	protected void setFieldValue(final SnmpVar value) {
		try {
			// A null value shows an empty time.
			ttField.setTime(value == null ? "" : value.getValue());
		} catch (final NumberFormatException e) {
			// Text that cannot be parsed is logged and the field is cleared, so setValue does not
			// throw.
			ErrorLog.log(e);
			ttField.setTime("");
		}
	}

	@Override
	protected String getFieldValue() {
		final long time = ttField.getTime();
		// A negative time, such as -1, is returned as "" rather than "-1".
		return time >= 0 ? Long.toString(time) : "";
	}

	@Override
	public boolean isValidValue() {
		// While choices are shown instead of the field, the value counts as valid without checking
		// the field.
		return editorComponent.isUseChoices() || new SnmpTimeticks(ttField.getTimeAsString(), null, null).isValid();
	}

	private class TimeTicksEditorComponent extends EditorComponent {
		TimeTicksEditorComponent(final boolean inPlace) {
			super(inPlace);
		}

		@Override
		boolean isTextComponentContextMenuEnabled() {
			return ttField.isContextMenuEnabled();
		}

		@Override
		void setTextComponentContextMenuEnabled(final boolean enabled) {
			ttField.setContextMenuEnabled(enabled);
		}

		@Override
		protected JComponent createFieldComponent(final boolean inPlace) {
			return ttField = new TimeTicksField(inPlace);
		}

		@Override
		void setComponentEditable(final boolean editable) {
			super.setComponentEditable(editable);
			ttField.setEditable(editable);
		}

		@Override
		protected void layoutComponent() {
			if (isUseField()) {
				// Centered: weight 0 with the CENTER anchor keeps the field at its natural size in
				// the middle. Left: weight 1 with the WEST anchor takes the spare width, and Fill
				// NONE keeps the field from stretching.
				final boolean centerAligned = getAlignment() == SwingConstants.CENTER;
				final int weightx = centerAligned ? 0 : 1;

				add(editorComponent, FGridBagLayout.getSharedConstraints(
						0, 0, 1, 1,
						weightx, 0,
						centerAligned ? FGridBagConstraints.Anchor.GB_CENTER : FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE,
						0, 0, 0, 0
				));
			} else {
				super.layoutComponent();
			}
		}
	}
}
