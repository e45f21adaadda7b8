/*
 * A string variable whose final getType returns OPAQUE_TYPE; it adds no checks, and its
 * constructor forwards every argument to SnmpString.
 */
package NortaZo.TelteNo.policy.impl;

import java.util.Map;

/**
 * Opaque variable (OPAQUE_TYPE): data of any bytes.
 */
public class SnmpOpaque extends SnmpString {
	private static final long serialVersionUID = 1L;

	public SnmpOpaque(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	public final int getType() {
		return SnmpVarTypes.OPAQUE_TYPE;
	}
}
