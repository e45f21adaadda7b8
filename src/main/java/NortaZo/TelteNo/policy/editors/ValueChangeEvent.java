/*
 * Event whose source is a ValueEditor and which keeps the SnmpVar it was given. That field is
 * transient, so it does not survive serialization.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpVar;

import java.util.EventObject;

/**
 * The value of a ValueEditor, which is the source, has changed.
 */
public class ValueChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient SnmpVar value;

	public ValueChangeEvent(ValueEditor source, SnmpVar value) {
		super(source);
		this.value = value;
	}

	/**
	 * @return the editor's value when the change was told
	 */
	public SnmpVar getValue() {
		return value;
	}
}
