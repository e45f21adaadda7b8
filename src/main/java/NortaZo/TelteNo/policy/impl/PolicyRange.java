/*
 * Restricts integer and unsigned SNMP values to an inclusive range whose bounds are stored as
 * decimal strings and parsed on each use. isCorrect checks the bounds against a variable type,
 * isAcceptable tests a value against them, and getIntersectionWith narrows two ranges to their
 * overlap or to the shared empty restriction. Equality and hashing use the bound strings plus the
 * inherited hidden and final flags.
 */
package NortaZo.TelteNo.policy.impl;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.IntegerUtils;
import com.telteno.common.lang.LongUtils;

public final class PolicyRange extends PolicyRestriction {
	private static final long serialVersionUID = 5587362302103243969L;

	private String higher = null;
	private String lower = null;

	public PolicyRange(long lower, long higher, boolean hiddenValue, boolean finalValue) {
		super(hiddenValue, finalValue);
		this.lower = Long.toString(lower);
		this.higher = Long.toString(higher);
	}
	
	public PolicyRange(String lower, String higher, boolean hiddenValue, boolean finalValue) {
		super(hiddenValue, finalValue);
		this.lower = lower;
		this.higher = higher;
	}
	
	public String getHigher() {
		return higher;
	}
	
	public long getLongHigher(){
		return Long.parseLong(higher);	
	}
	
	public String getLower() {
		return lower;
	}
	
	public long getLongLower(){
		return Long.parseLong(lower);
	}
	
	public boolean isCorrect(int snmpType) {
		long lowerBound, higherBound;
		try {
			if (SnmpVarTypes.isSignedIntType(snmpType)) {
				//note: there are no range checks for signed ints
				
				final int lowerBound_int = IntegerUtils.parseInt(lower);
				final int higherBound_int = IntegerUtils.parseInt(higher);
				
				// Only the order of the two bounds is checked here; a bound that IntegerUtils
				// cannot parse reaches the catch below and gives false.
				return lowerBound_int <= higherBound_int;
			} else if (SnmpVarTypes.isUnsignedIntType(snmpType)) {
				final String lower = this.lower;
				lowerBound = LongUtils.parseLong(lower);
				// Unsigned types accept bounds only within 0 to 0xffffffff, the 32-bit unsigned
				// span, so a bound of -1 or 4294967296 makes the range incorrect.
				if (lowerBound < 0 || lowerBound > 0xffffffffL)
					return false;
				final String higher = this.higher;
				higherBound = LongUtils.parseLong(higher);
				if (higherBound < 0 || higherBound > 0xffffffffL)
					return false;
			} else {
				//not acceptable SnmpVar type
				return false;
			}
		} catch (FNumberFormatException nfex) {
			return false;
		}
		return lowerBound <= higherBound;
	}
	
	public boolean isAcceptable(SnmpVar value) {
		if (value == null)
			return true;
		
		final String stringValue = value.toString();
		if (stringValue == null || stringValue.length() == 0)
			return true; //an empty or null value is allowed for all PolicyRestriction subclasses

		try {
			// An SnmpInt is widened to long and compared against both bounds inclusively; any
			// value type other than these two falls through to false.
			if (value instanceof SnmpInt) {
				int intValue = ((SnmpInt) value).getIntValue();
				return(getLongLower() <= intValue && getLongHigher() >= intValue);
			} else if (value instanceof SnmpUnsignedInt) {
				long longValue = ((SnmpUnsignedInt) value).getLongValue();
				return(getLongLower() <= longValue && getLongHigher() >= longValue);
			}
		} catch (FNumberFormatException ex) {
			// Do nothing
		}

		return false;
	}
	
	public PolicyRestriction getIntersectionWith(PolicyRestriction another) {
		if (another == null)
			return this;
		
		try {
			PolicyRange anotherPR = (PolicyRange) another;
			
			// The overlap runs from the larger lower bound to the smaller higher bound: [0,10]
			// with [5,20] gives [5,10], while [0,3] with [5,9] ends with 5 > 3 and gives the empty
			// restriction.
			long interLower = getLongLower();
			long interHigher = getLongHigher();

			long lower = anotherPR.getLongLower();
			long higher = anotherPR.getLongHigher();

			if (interLower < lower) {
				interLower = lower;
			}
			
			if (interHigher > higher) {
				interHigher = higher;
			}
	
			if (interLower > interHigher)
				return PolicyRestriction.EMPTY_RESTRICTION;			
			
			// The result keeps this object's hidden and final flags, not those of the other range.
			return new PolicyRange(interLower, interHigher, isHidden(), isFinal());
		} catch (ClassCastException ex) {
			// A choice list or the empty restriction gives the empty restriction; any other
			// restriction type leaves this range unchanged.
			if (another instanceof PolicyChoice || another == PolicyRestriction.EMPTY_RESTRICTION)
				return PolicyRestriction.EMPTY_RESTRICTION; 
		}//try
		
		return this;
	}	
	
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		try {
			PolicyRange  pr = (PolicyRange) obj;
			
			if (!super.equals(obj))
				return false;
			
			// Bounds compare as strings with null handled, so ranges built from "5" and "05" are
			// not equal even though they parse to the same number.
			if (this.lower != pr.lower && (this.lower == null || !this.lower.equals(pr.lower)))
				return false;
		
			if (this.higher == pr.higher ||
				this.higher != null && this.higher.equals(pr.higher)
			)
				return true;
		} catch (ClassCastException ex) {
			//ignore
		}
		
		return false;
	}
	
	public int hashCode() {
		String lower = this.lower;
		String higher = this.higher;
		return (lower != null? lower.hashCode(): 0 ) ^ (higher != null? higher.hashCode(): 0 ) ^ super.hashCode();
	}
}
