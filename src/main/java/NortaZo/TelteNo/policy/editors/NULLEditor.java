/*
 * Shows a fixed, greyed-out label for a value type that carries no data, so nothing can be edited
 * or focused. The panel holds that one label, and setAlignment moves it between the CENTER and
 * WEST regions of the BorderLayout.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpNull;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FLabel;
import com.telteno.common.awt.FPanel;
import com.telteno.common.util.ResourceUtils;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Editor for NULL_TYPE values. It shows a disabled label only, so getValue always returns a new
 * SnmpNull, and setValue and setEditable have nothing to change.
 */
final class NULLEditor extends ValueEditor {
	private final FPanel comp = new FPanel(new BorderLayout());
	private final FLabel label = new FLabel(ResourceUtils.getResourceString("nullLabel"));
	/**
	 * Starts at CENTER to match where the constructor puts the label, so setAlignment re-adds it
	 * only when the position really changes.
	 */
	private int alignment = SwingConstants.CENTER;

	NULLEditor() {
		super(SnmpVarTypes.NULL_TYPE);
		label.setEnabled(false);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		comp.add(label, BorderLayout.CENTER);
	}

	@Override
    public JComponent getComponent() {
		return comp;
	}

	@Override
    public void requestFocus() { }

	@Override
    public SnmpVar getValue() {
		return new SnmpNull();
	}

	@Override
    public void setValue(final SnmpVar value, final PolicyRestriction defaultRestriction) { }

	@Override
    public void setEditable(final boolean editable) { }

	@Override
	public void setAlignment(final int alignment) {
		if (alignment != this.alignment) {
			switch (alignment) {
			case SwingConstants.CENTER:
				// Adding the label again under another BorderLayout region moves it, because Swing
				// first removes a component from its current parent.
				comp.add(label, BorderLayout.CENTER);
				break;

			case SwingConstants.LEFT:
				comp.add(label, BorderLayout.WEST);
				break;

			default:
				// Only CENTER and LEFT are accepted, and the stored alignment is untouched when
				// this throws.
				throw new IllegalArgumentException("invalid alignment: " + alignment);
			}

			this.alignment = alignment;
		}
	}
}
