/*
 * Defines the integer codes that SnmpVar.createSnmpVar and getTypeClass switch on to choose an
 * implementation class, plus predicates that sort those codes into integer, signed, unsigned and
 * string groups. Every predicate returns false for a code outside 0x00 to 0x09.
 */
package NortaZo.TelteNo.policy.impl;

/**
 * SnmpVarTypes for a <code>SnmpVar</code>.
 *
 */
public final class SnmpVarTypes {
    /**
     * Codes run from 0x00 to 0x09 without gaps. The SnmpVar factory throws
     * IllegalArgumentException for any other code, so a new constant also needs a case there, in
     * getTypeClass and in each predicate.
     */
    public static final int INTEGER_TYPE	    = 0x00;
    public static final int STRING_TYPE	    	= 0x01;
    public static final int IP_ADDRESS_TYPE	    = 0x02;
    public static final int COUNTER_TYPE	    = 0x03;
    public static final int GAUGE_TYPE		    = 0x04;
    public static final int TIME_TICKS_TYPE	    = 0x05;
    public static final int OCTET_STRING_TYPE	= 0x06;
    public static final int OID_TYPE		    = 0x07;
    public static final int OPAQUE_TYPE		    = 0x08;
    public static final int NULL_TYPE		    = 0x09;

    /**
     * Determine if the type is a integer type variable.
     */
    public static boolean isIntegerType(int type) {
        switch(type) {
            case INTEGER_TYPE:
                return true;
            case STRING_TYPE:
                return false;
            case IP_ADDRESS_TYPE:
                return false;
            case COUNTER_TYPE:
            // COUNTER_TYPE and GAUGE_TYPE fall through to the TIME_TICKS_TYPE return. Together
            // with INTEGER_TYPE they form the four integer types, which equal the union of the
            // signed and unsigned sets below.
            case GAUGE_TYPE:
            case TIME_TICKS_TYPE:
                return true;
            case OCTET_STRING_TYPE:
                return false;
            case OID_TYPE:
                return false;
            case OPAQUE_TYPE:
                return false;
            case NULL_TYPE:
                return false;
        }

        // Reached only by codes without a case, for example 0x0A, which are reported as not
        // integer rather than rejected.
        return false;
    }

	/**
	 * Determine if the type is a signed integer type variable.
	 */
	public static boolean isSignedIntType(int snmpType) {
		switch(snmpType) {
			case INTEGER_TYPE:
				return true;
			case STRING_TYPE:
				return false;
			case IP_ADDRESS_TYPE:
				return false;
			case COUNTER_TYPE:
				return false;
			case GAUGE_TYPE:
				return false;
			case TIME_TICKS_TYPE:
				return false;
			case OCTET_STRING_TYPE:
				return false;
			case OID_TYPE:
				return false;
			case OPAQUE_TYPE:
				return false;
			case NULL_TYPE:
				return false;
		}

		return false;
	}

	/**
	 * Determine if the type is a unsigned integer type variable.
	 */
	public static boolean isUnsignedIntType(int snmpType) {
		switch(snmpType) {
			case INTEGER_TYPE:
				return false;
			case STRING_TYPE:
				return false;
			case IP_ADDRESS_TYPE:
				return false;
			case COUNTER_TYPE:
				return true;
			case GAUGE_TYPE:
				return true;
			case TIME_TICKS_TYPE:
				return true;
			case OCTET_STRING_TYPE:
				return false;
			case OID_TYPE:
				return false;
			case OPAQUE_TYPE:
				return false;
			case NULL_TYPE:
				return false;
		}

		return false;
	}

	/**
	 * Determine if the type is a string type variable.
	 */
	public static boolean isStringType(int snmpType) {
		switch(snmpType) {
			case INTEGER_TYPE:
				return false;
			case STRING_TYPE:
				return true;
			case IP_ADDRESS_TYPE:
				return false;
			case COUNTER_TYPE:
				return false;
			case GAUGE_TYPE:
				return false;
			case TIME_TICKS_TYPE:
				return false;
			case OCTET_STRING_TYPE:
				return true;
			case OID_TYPE:
				return false;
			case OPAQUE_TYPE:
				// OPAQUE_TYPE counts as a string type along with STRING_TYPE and
				// OCTET_STRING_TYPE; IP_ADDRESS_TYPE and OID_TYPE do not.
				return true;
			case NULL_TYPE:
				return false;
		}

		return false;
	}
	
	/**
	 * Private, so the class only holds constants and static checks.
	 */
	private SnmpVarTypes(){
		// Cannot be instantiated
	}
}
