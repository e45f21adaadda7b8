/*
 * The base string variable. The value is passed up to SnmpVar and also kept in a final field,
 * which the final getValue returns; only getType is left open for the textual subclasses.
 */
package NortaZo.TelteNo.policy.impl;

import java.util.Map;

/**
 * OCTET STRING variable (OCTET_STRING_TYPE) holding the value as given; the textual types are
 * kinds of it.
 */
public class SnmpString extends SnmpVar {
	private static final long serialVersionUID = 1L;

	public SnmpString(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		// SnmpVar's constructor takes the value fourth, after the restriction, visible value and
		// flag, unlike this constructor.
		super(policyRestriction, visibleValue, valid, value, properties, tempProperties);
		this.value = value;
	}

	private final String value;
	public final String getValue() {
		return value;
	}

	public int getType() {
		return SnmpVarTypes.OCTET_STRING_TYPE;
	}
}
