/*
 * Represents the SNMP null variable, whose value is always the fixed string held in a constant and
 * whose type is NULL_TYPE.
 */
package NortaZo.TelteNo.policy.impl;

import java.util.Map;

public class SnmpNull extends SnmpVar {
	private static final long serialVersionUID = -1510739495848734113L;

	//de facto value of the null item
	private static final String value = "Null";

	public SnmpNull() {
		this(null);
	}
	/**
	 * Creates an unrestrictive instance of SnmpNull with the specified
	 * visible value.
	 * 
	 * @param visibleValue
	 */
	public SnmpNull(String visibleValue) {
		this(visibleValue, true);
	}

	public SnmpNull(String visibleValue, boolean valid) {
		this(null, visibleValue, valid);
	}

	public SnmpNull(PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		this(policyRestriction, visibleValue, valid, null, null);
	}
	
	public SnmpNull(PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		// Unlike the other variable types, this super call is given no value string.
		super(policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	public final String getValue() {
		return value;
	}
	
	/**
	 * Any two SnmpNull objects are equal, whatever their restriction, visible value or validity.
	 */
	public final boolean equals(Object obj) {
		return (obj == this || (obj instanceof SnmpNull));
	}
	
	public final int getType() {
		return SnmpVarTypes.NULL_TYPE;
	}

}
