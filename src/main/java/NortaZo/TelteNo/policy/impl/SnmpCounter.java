/*
 * An unsigned-integer variable whose final getType is fixed to COUNTER_TYPE; the constructor
 * passes every argument unchanged to SnmpUnsignedInt.
 */
package NortaZo.TelteNo.policy.impl;

import java.util.Map;

/**
 * Counter variable (COUNTER_TYPE): an unsigned value of 0 to 4294967295.
 */
public class SnmpCounter extends SnmpUnsignedInt {
	private static final long serialVersionUID = 1L;

	public SnmpCounter(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	public final int getType() {
		return SnmpVarTypes.COUNTER_TYPE;
	}
}
