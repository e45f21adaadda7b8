/*
 * Combo-box model whose removeAllObjects and addObject pass straight to the raw
 * DefaultComboBoxModel. Its isAcceptable hook accepts every item unless a subclass overrides it.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpVar;

import javax.swing.DefaultComboBoxModel;

/**
 * The model of the choices combo box of a ComponentValueEditor.
 */
class PolicyChoiceModel extends DefaultComboBoxModel {
	private static final long serialVersionUID = 1L;

	void removeAllObjects() {
		removeAllElements();
	}

	void addObject(Object object) {
		addElement(object);
	}

	/**
	 * Whether the item is shown as an acceptable choice; every item is, unless a subclass narrows
	 * it.
	 */
	protected boolean isAcceptable(SnmpVar item) {
		return true;
	}
}
