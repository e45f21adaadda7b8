/*
 * A string variable whose final getType returns STRING_TYPE. It adds no checks of its own, and its
 * constructor forwards every argument to SnmpString.
 */
package NortaZo.TelteNo.policy.impl;

import java.util.Map;

/**
 * DisplayString variable (STRING_TYPE): text of 7-bit characters.
 */
public class SnmpDisplayString extends SnmpString {
	private static final long serialVersionUID = 1L;

	public SnmpDisplayString(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	public final int getType() {
		return SnmpVarTypes.STRING_TYPE;
	}
}
