package NortaZo.TelteNo.policy.impl;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.LongUtils;

import java.util.Map;

/**
 <code>SnmpCounter</code>, <code>SnmpGauge</code> and <code>SnmpTimeticks</code>
 share some common functionality. Basically this class allows us
 to have the different classes extending this common class, while
 allowing us to compare objects of same type that represent the same
 value.
 */
public abstract class SnmpUnsignedInt extends SnmpVar {
	private static final long serialVersionUID = -8098185373477467659L;
	private final String value;

	/**
	 * Create an unsigned integer SNMP policy variable with the given
	 * value. Value should be a non-negative number; otherwise the
	 * variable is not valid.
	 *
	 * @param value the encoding value
	 * @param policyRestriction This variable can hold a
	 *     <code>PolicyRestriction</code> object that can be used
	 *     to verify that the value represented by this variable
	 *     does not break the restrictions set by the class
	 *     implementing the <code>PolicyRestriction</code> interface.
	 * @param visibleValue 	The visible value for this instance. This is used
	 *     to show some additional information to the user about the value of
	 *     this instance. This may be null if the user is always kept unaware
	 *     of the value.
	 * @param valid True if this instance is valid (if the encoding
	 *     value is valid, for example).
	 */
	protected SnmpUnsignedInt(long value,
							  PolicyRestriction policyRestriction,
							  String visibleValue,
							  boolean valid) {
		// The value is kept only as its decimal text, so 42L is stored as "42" and parsed again on
		// each use.
		this (Long.toString (value),
				policyRestriction,
				visibleValue,
				valid);
	}

	/**
	 * Create an unsigned integer SNMP policy variable with the given
	 * value. Value should be a non-negative number in a String format;
	 * otherwise the variable is not valid.
	 *
	 * @param value the encoding value
	 * @param policyRestriction This variable can hold a
	 *     <code>PolicyRestriction</code> object that can be used
	 *     to verify that the value represented by this variable
	 *     does not break the restrictions set by the class
	 *     implementing the <code>PolicyRestriction</code> interface.
	 * @param visibleValue 	The visible value for this instance. This is used
	 *     to show some additional information to the user about the value of
	 *     this instance. This may be null if the user is always kept unaware
	 *     of the value.
	 * @param valid True if this instance is valid (if the encoding
	 *     value is valid, for example).
	 */
	protected SnmpUnsignedInt(String value,
							  PolicyRestriction policyRestriction,
							  String visibleValue,
							  boolean valid) {
		this (value,
				policyRestriction,
				visibleValue,
				valid,
				null,
				null);
	}

	/**
	 * Create an unsigned integer SNMP policy variable with the given
	 * value. Value should be a non-negative number; otherwise the
	 * variable is not valid.
	 *
	 * @param value the encoding value
	 * @param policyRestriction This variable can hold a
	 *     <code>PolicyRestriction</code> object that can be used
	 *     to verify that the value represented by this variable
	 *     does not break the restrictions set by the class
	 *     implementing the <code>PolicyRestriction</code> interface.
	 * @param visibleValue 	The visible value for this instance. This is used
	 *     to show some additional information to the user about the value of
	 *     this instance. This may be null if the user is always kept unaware
	 *     of the value.
	 * @param valid True if this instance is valid (if the encoding
	 *     value is valid, for example).
	 * @param properties The properties map for this instance. This may be
	 *     null if no properties are needed.
	 * @param tempProperties The transient properties map for this instance.
	 *
	 */
	protected SnmpUnsignedInt(String value,
							  PolicyRestriction policyRestriction,
							  String visibleValue, boolean valid,
							  Map properties, Map tempProperties) {
		// The value also goes to the base constructor, which uses it to take the visible value
		// from a matching choice. It is kept here too because the base class leaves getValue
		// abstract.
		super(policyRestriction, visibleValue, valid, value, properties, tempProperties);

		this.value = value;
	}

	public final String getValue() {
		return value;
	}

    /**
     * This method returns the value of the this instance as a long value.
     *
     * @return the value of this instance as a long value
	 * @throws FNumberFormatException If the value is not a numeric value
     */
    public final long getLongValue() throws FNumberFormatException {
        // Parses on every call. A blank or non-numeric value raises FNumberFormatException instead
        // of returning a default.
        return LongUtils.parseLong(value);
    }

	public final boolean isValid() {
		// Null or blank values skip the range check, so their validity depends only on the flag
		// given at construction.
		if (!isValueEmpty()) {
			try {
				// valid range for this type of value is 0 to 2^32-1
				long longValue = Long.parseLong(getValue());
				// The accepted range is 0 to 4294967295. For example, "4294967296" and "-1" are
				// rejected. Text beyond the long range, or text with surrounding spaces such as "
				// 5", fails to parse and is also rejected.
				if (longValue < 0 || longValue > 4294967295L) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}

		// A value in range can still be invalid if the instance was created with valid set to
		// false.
		return super.isValid();
	}

	public final int compareTo(Object obj) {
		SnmpVar other = (SnmpVar) obj;
		// An empty other, whether null, with a null value or blank, sorts below any non-empty
		// value. Two empties compare as 0, and a null argument gives 0 or 1 without throwing.
		if ((other == null) ||
				(other.getValue() == null) ||
				(other.getValue().trim().equals(""))) {
			if ((getValue() == null) || (getValue().trim().length() == 0)) {
				return 0;
			} else {
				return 1;
			}
		}

		// For mixed kinds the base comparison is used, which compares toString text.
		if (!(other instanceof SnmpUnsignedInt)) {
			return super.compareTo(other);
		}

		try{
			SnmpUnsignedInt otherUnsigned = (SnmpUnsignedInt) other;
			// The values are compared as numbers, so "9" sorts before "10", unlike text order. If
			// neither greater nor less holds, the branch that follows covers equality.
			if (getLongValue() > otherUnsigned.getLongValue()) {
				return +1;
			} else if (getLongValue() >= otherUnsigned.getLongValue()) {
				return 0; // ==
			} else {
				return -1;
			}
		} catch (FNumberFormatException e) {
			// If either value is non-numeric, the comparison falls back to text order.
			return super.compareTo(other);
		}
	}
}
