package NortaZo.TelteNo.policy.impl;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.IntegerUtils;

import java.util.Map;

/**
 * This class implements SnmpInt.
 */
public class SnmpInt extends SnmpVar {
	/**
	 * Integer variable whose value is kept as the original string and parsed on demand.
	 */
	private static final long serialVersionUID = 3061441196941230990L;

	/**
	 * Creates an SnmpInt instance for the specified string int value.
	 * @param svalue int value in string format
	 */
	public SnmpInt(String svalue) {
		this(svalue, null);
	}

	/**
	 * Creates an SnmpInt instance for the specified string int value
	 * and {@link PolicyRestriction} instance.
	 * @param svalue int value in string format
	 * @param policyRestriction
	 */
	public SnmpInt(String svalue, PolicyRestriction policyRestriction) {
		this(svalue, policyRestriction, null);
	}

	/**
	 * Create a SnmpInt instance for the specified value.
	 * @param value to be set in the created instance
	 */
	public SnmpInt(int value) {
		this(value, null);
	}
	
	/**
	 * Creates a SnmpInt instance for the specified int value 
	 * and {@link PolicyRestriction} instance. 
	 * @param value int value to be set.
	 * @param policyRestriction 
	 */
	public SnmpInt(int value, PolicyRestriction policyRestriction) {
		this(value, policyRestriction, null);
	}	

	/**
	 * Creates a SnmpInt instance for the specified int value 
	 * and {@link PolicyRestriction} instance. 
	 * @param value int value to be set.
	 * @param policyRestriction {@link PolicyRestriction} instance. Will be set in returned instance. 
	 * @param visibleValue
	 */
	public SnmpInt(int value, PolicyRestriction policyRestriction, String visibleValue) {
		this(value, policyRestriction, visibleValue, true);
	}

	/**
	 * Creates a SnmpInt instance for the specified int value 
	 * and {@link PolicyRestriction} instance. 
	 * @param value int value to be set.
	 * @param policyRestriction {@link PolicyRestriction} instance. Will be set in returned instance. 
	 * @param visibleValue
	 * @param valid
	 */
	public SnmpInt(int value, PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		this(Integer.toString(value), policyRestriction, visibleValue, valid);
	}

	/**
	 * Creates a SnmpInt instance for the specified int value 
	 * and {@link PolicyRestriction} instance.
	 * @see SnmpInt(String, policyRestriction, String, boolean)
	 * @param svalue int value in string format.
	 * @param policyRestriction {@link PolicyRestriction} instance.
	 * @param visibleValue
	 */
	public SnmpInt(String svalue, PolicyRestriction policyRestriction, String visibleValue) {
		this(svalue, policyRestriction, visibleValue, true);
	}

	public SnmpInt(String svalue, PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		this(svalue, policyRestriction, visibleValue, valid, null, null);
	}

	/**
	 * The most full constructor of SnmpInt objects.
	 * 
	 * @param svalue int value in string format.
	 * @param policyRestriction {@link PolicyRestriction} instance.
	 * @param visibleValue
	 * @param valid
	 */
	public SnmpInt(String svalue, PolicyRestriction policyRestriction, String visibleValue,
			boolean valid, Map<String, ?> properties, Map<String, ?> tempProperties) {
		super(policyRestriction, visibleValue, valid, svalue, properties, tempProperties);
		// Stored unparsed. Text that is not an integer is accepted here and reported by isValid.
		value = svalue;
	}

	/**
	 * String representation of int value.
	 */
	private final String value;
	public final String getValue() {
		return value;
	}
	
	/**
	 * Throws FNumberFormatException when the stored text is not an int.
	 */
	public final int getIntValue() throws FNumberFormatException {
		return IntegerUtils.parseInt(value);
	}
	
	/**
	 * An empty value skips the parse check. A non-empty value must parse as an int before the
	 * inherited validity is consulted.
	 */
	public final boolean isValid() {
		if (!isValueEmpty()) {
			try {
				IntegerUtils.parseInt(value);
			} catch (FNumberFormatException nfex) {
				return false;
			}
		}

		return super.isValid();
	}
	
	/**
	 * A null or empty argument gives 0 if this is empty, otherwise 1. Two SnmpInts compare
	 * numerically, so "10" is greater than "9". If either side fails to parse, the inherited
	 * comparison is used. An argument that is not an SnmpVar throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		SnmpVar snmpVar = (SnmpVar) obj;
		if (snmpVar == null || snmpVar.isValueEmpty()) {
			// <null> values always less
			// <empty> equal, greater otherwise
			return isValueEmpty() ? 0 : 1;
		}
		
		if (snmpVar instanceof SnmpInt) {
			SnmpInt snmpInt = (SnmpInt) snmpVar;
			try {
				return getIntValue() > snmpInt.getIntValue() ? 1 : (
					   getIntValue() >= snmpInt.getIntValue() ? 0 : -1);
			} catch (FNumberFormatException nfex) {
				return super.compareTo(snmpVar);
			}
		} else {
			return super.compareTo(snmpVar);
		}
	}

	public int getType() {
		return SnmpVarTypes.INTEGER_TYPE;
	}
	
	/** Used to keep backward compatibility with legacy format.
	 * Not used in the new datastructure. **/
	private String namesValue = null;

	/**
	 * When namesValue was filled from serialized data, it replaces this object with a
	 * factory-built var that uses namesValue as its visible value. That var gets INTEGER_TYPE, the
	 * same as getType, and no temp properties.
	 */
	protected Object readResolve() {
		if (namesValue != null) {
			return SnmpVar.createSnmpVar(SnmpVarTypes.INTEGER_TYPE, getValue(), getPolicyRestriction(), namesValue, isValid(), getProperties(), null);
		} else {
			return this;
		}
	}
	
}
