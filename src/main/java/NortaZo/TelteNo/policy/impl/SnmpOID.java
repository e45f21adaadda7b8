/*
 * Holds an SNMP object identifier as a string and reports OID_TYPE as its type.
 */
package NortaZo.TelteNo.policy.impl;

import com.telteno.common.util.Oid;

import java.util.Map;

public class SnmpOID extends SnmpVar {
	private static final long serialVersionUID = -7278664337852315085L;
	
	public SnmpOID(String value, PolicyRestriction policyRestriction, String visibleValue) {
		this(value, policyRestriction, visibleValue, true);
	}

    public SnmpOID(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		this(value, policyRestriction, visibleValue, valid, null, null);
    }
    
    public SnmpOID(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
    	// The value string goes both to the superclass and to this class's own field, which
    	// getValue returns.
    	super(policyRestriction, visibleValue, valid, value, properties, tempProperties);
    	this.value = value;
    }
    
	private final String value;
    public final String getValue() {
		return value;
	}
    
	/**
	 * A non-empty value is judged only by Oid.isValidOid and never reaches super.isValid; an empty
	 * value is left to super.isValid.
	 */
	public final boolean isValid() {
		if(!isValueEmpty())
			return Oid.isValidOid(getValue());
		
		return super.isValid();
	}

    public final int getType() {
		return SnmpVarTypes.OID_TYPE;
	}
}
