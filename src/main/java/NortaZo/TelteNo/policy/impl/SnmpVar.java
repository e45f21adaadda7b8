package NortaZo.TelteNo.policy.impl;

import NortaZo.TelteNo.mib.MIBLeaf;

import com.telteno.common.lang.StringUtils;
import com.telteno.common.util.ValueContainer;

import java.util.Enumeration;
import java.util.Map;

/**
 * Base class for policy variables. It holds the restriction, the visible value and a stored
 * validity flag. The value itself comes from each concrete class.
 */
public abstract class SnmpVar
extends ExtendedVar
implements NortaZo.TelteNo.policy.SnmpVar, Comparable, ValueContainer {
	private static final long serialVersionUID = -3445383763313663006L;

    /**
     * The visible value of this var.
     *
     * @serial
     */
    private String visibleValue;

    /**
     * This variable can hold an object that can be used
     * to verify that the value represented by this variable
     * does not break the restrictions set by some object.
     *
     * @serial
     */
    private NortaZo.TelteNo.policy.PolicyRestriction policyRestriction;

	/**
	 * Is this plain var not valid.
	 *
	 * @serial
	 */
	 private boolean notValid =false;


    /**
     * Create a <code>SnmpVar</code> object that does not have
     * restrictions.
     *
     * @param leaf the MIB leaf representing this variable.
     * @param value the value of this score variable.
     */
    public static SnmpVar createSnmpVar(MIBLeaf leaf, String value) {
        return createSnmpVar(leaf, value, null);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param leaf the MIB leaf representing this variable.
     * @param value the value of this score variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new score variable.
     */
    public static SnmpVar createSnmpVar(MIBLeaf leaf, String value,
        PolicyRestriction policyRestriction) {

        return createSnmpVar(leaf, value, policyRestriction, null);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param leaf the MIB leaf representing this policy variable.
     * @param value the value of this policy variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new policy variable.
     * @param visibleValue the Visible value for this variable. This may be null
     *     if not needed.
     */
    public static SnmpVar createSnmpVar(MIBLeaf leaf, String value,
        PolicyRestriction policyRestriction, String visibleValue) {

        // The shorter factory overloads all end up here with valid set to true. Visible value,
        // restriction and property maps default to null.
        return createSnmpVar(leaf,
            value,
            policyRestriction,
            visibleValue,
            true);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param leaf the MIB leaf representing this variable.
     * @param value the value of this policy variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new policy variable.
     * @param visibleValue the Visible value for this variable. This may be null
     *     if not needed.
     * @param valid whether this variable is valid.
     */
    public static SnmpVar createSnmpVar(MIBLeaf leaf, String value,
        PolicyRestriction policyRestriction, String visibleValue,
        boolean valid) {

        // This dereferences leaf, so a null leaf throws NullPointerException.
        return createSnmpVar(leaf.getType(),
            value,
            policyRestriction,
            visibleValue,
            valid);
    }

    /**
     * Create a <code>SnmpVar</code> object that does not have
     * restrictions.
     *
     * @param type the type of this variable (for example <code>SnmpVarTypes.STRING_TYPE</code>).
     * @param value the value of this score variable.
     */
    public static SnmpVar createSnmpVar(int type,
        String value) {

        return createSnmpVar(type, value, null);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param type the type of this variable (for example <code>SnmpVarTypes.STRING_TYPE</code>).
     * @param value the value of this score variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new score variable.
     */
    public static SnmpVar createSnmpVar(int type,
        String value, PolicyRestriction policyRestriction) {

        return createSnmpVar(type, value, policyRestriction, null);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param type the type of this variable (for example <code>SnmpVarTypes.STRING_TYPE</code>).
     * @param value the value of this policy variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new policy variable.
     * @param visibleValue the Visible value for this variable. This may be null
     *     if not needed.
     */
    public static SnmpVar createSnmpVar(int type,
        String value, PolicyRestriction policyRestriction,
        String visibleValue) {

        return createSnmpVar(type, value, policyRestriction, visibleValue, true);
    }

    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param type the type of this variable (for example <code>SnmpVarTypes.STRING_TYPE</code>).
     * @param value the value of this policy variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new policy variable.
     * @param visibleValue the Visible value for this variable. This may be null
     *     if not needed.
     * @param valid whether this variable is valid.
     */
    public static SnmpVar createSnmpVar(int type,
        String value, PolicyRestriction policyRestriction,
        String visibleValue, boolean valid) {

        return createSnmpVar(type, value, policyRestriction, visibleValue,
			valid, null, null);
    }
    
    /**
     * Create a <code>SnmpVar</code> object that has
     * value restrictions.
     *
     * @param type the type of this variable (for example <code>SnmpVarTypes.STRING_TYPE</code>).
     * @param value the value of this policy variable.
     * @param policyRestriction the restrictions that apply to this
     *     will be used. If left null, no restrictions will apply
     *     to the new policy variable.
     * @param visibleValue the Visible value for this variable. This may be null
     *     if not needed.
     * @param valid <code>true</code> if this instance is valid
     * @param properties the properties map of this instance. May be null.
     * @param tempProperties the temporary properties map of this instance.
     *     May be null.
     * @throws IllegalArgumentException if the type is unknown
     */
    public static SnmpVar createSnmpVar(int type,
        String value, PolicyRestriction policyRestriction,
        String visibleValue, boolean valid, Map properties, Map tempProperties) {
    	SnmpVar ret;

        // Maps each type code to its concrete class. This mapping must stay in step with
        // getTypeClass. An unknown code throws IllegalArgumentException.
        switch (type) {
		case SnmpVarTypes.INTEGER_TYPE:
		    ret = new SnmpInt(value, policyRestriction, visibleValue, valid, properties, tempProperties);
		    break;

		case SnmpVarTypes.STRING_TYPE:
		    ret = new SnmpDisplayString(value, policyRestriction, visibleValue, valid, properties, tempProperties);
		    break;

		case SnmpVarTypes.IP_ADDRESS_TYPE:
			ret = new SnmpIpAddress(value, policyRestriction, visibleValue, valid, properties, tempProperties);
			break;

		case SnmpVarTypes.COUNTER_TYPE:
			ret = new SnmpCounter(value, policyRestriction, visibleValue, valid, properties, tempProperties);
			break;

		case SnmpVarTypes.GAUGE_TYPE:
			ret = new SnmpGauge(value, policyRestriction, visibleValue, valid, properties, tempProperties);
			break;

		case SnmpVarTypes.TIME_TICKS_TYPE:
			ret = new SnmpTimeticks(value, policyRestriction, visibleValue, valid, properties, tempProperties);
			break;

    		case SnmpVarTypes.OCTET_STRING_TYPE:
    		    ret = new SnmpString(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	    		break;

    		case SnmpVarTypes.OID_TYPE:
    		    ret = new SnmpOID(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	    		break;

    		case SnmpVarTypes.OPAQUE_TYPE:
    		    ret = new SnmpOpaque(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	    		break;

    		case SnmpVarTypes.NULL_TYPE:
    		    // The null kind takes no value, so the value argument is dropped here.
    		    ret = new SnmpNull(policyRestriction, visibleValue, valid, properties, tempProperties);
	    		break;

    		default:
    		    throw new IllegalArgumentException("unknown snmpType: " + type);
    	}

        return ret;
    }

	/**
	 * Get the implementation class for the given type.
	 */
	public static Class getTypeClass(int type) {
		Class ret;

		// This must list the same code-to-class pairs as the switch in createSnmpVar.
		switch(type) {
			case SnmpVarTypes.INTEGER_TYPE:
				ret = SnmpInt.class;
				break;
			case SnmpVarTypes.STRING_TYPE:
				ret = SnmpDisplayString.class;
				break;
			case SnmpVarTypes.IP_ADDRESS_TYPE:
				ret = SnmpIpAddress.class;
				break;
			case SnmpVarTypes.COUNTER_TYPE:
				ret = SnmpCounter.class;
				break;
			case SnmpVarTypes.GAUGE_TYPE:
				ret = SnmpGauge.class;
				break;
			case SnmpVarTypes.TIME_TICKS_TYPE:
				ret = SnmpTimeticks.class;
				break;
			case SnmpVarTypes.OCTET_STRING_TYPE:
				ret = SnmpString.class;
				break;
			case SnmpVarTypes.OID_TYPE:
				ret = SnmpOID.class;
				break;
			case SnmpVarTypes.OPAQUE_TYPE:
				ret = SnmpOpaque.class;
				break;
			case SnmpVarTypes.NULL_TYPE:
				ret = SnmpNull.class;
				break;
			default:
				throw new IllegalArgumentException("Unknown snmpType: " + type);
		}

		return ret;
	}

    /**
     * Change the final and hidden flags of the <code>PolicyRestriction</code> of
     * the given <code>SnmpVar</code>.
     * <p>
     * Only the fields whose change* flag is true are changed.
     * If the existing restriction already has the requested flags, the given
     * <code>value</code> itself is returned.
     *
     * @param value	The <code>SnmpVar</code> to have the restrictions modified.
     * @param type  when generating the new instance, this type is used.
     * @param changeFinal true if changing the <code>final</code> value of the restriction.
     * @param isFinal the new <code>final</code> value, if <code>changeFinal == true</code>.
     * @param changeHidden true if changing the <code>hidden</code> value of the restriction.
     * @param isHidden the new <code>hidden</code> value if <code>changeHidden == true</code>.
     * @return The <code>SnmpVar</code> object with the restrictions changed as desired. If the value
     *		set was null, then the value type of the returned object is the one set in the type field.
     */
    public static SnmpVar changeAccessRestriction(
        final SnmpVar value,
        final int type,
        final boolean changeFinal,
        final boolean isFinal,
        final boolean changeHidden,
        final boolean isHidden) {

        SnmpVar changedValue;

        // With no existing variable, a new one is made with a null value. Any flag that was not
        // requested to change becomes false.
        if (value == null) {
	    final boolean hidden = changeHidden && isHidden;
	    final boolean finaal = changeFinal && isFinal;
	    final PolicyRestriction restriction = new PolicyRestriction(hidden, finaal);
            changedValue = createSnmpVar(type, null, restriction, null, true);
            return changedValue;
        }

        PolicyRestriction restriction = value.getPolicyRestriction();
    	// If the restriction already has every requested flag, the same instance is returned, so
    	// callers can get back the object they passed in.
    	if (restriction != null && (!changeFinal ||
    		restriction.isFinal() == isFinal) &&
    		(!changeHidden ||
    		restriction.isHidden() == isHidden)) {
    	    return value;
    	} else if (restriction == null) {
    	    // If restriction value is null, create the new one, if there were changes.
    	    final boolean hidden = changeHidden && isHidden;
    	    final boolean finaal = changeFinal && isFinal;
	    restriction = new PolicyRestriction(hidden, finaal);
    	} else if (restriction instanceof PolicyChoice) {
    	    // The choices are copied into a new PolicyChoice so that only the requested flags
    	    // differ. The original restriction is not modified.
    	    final PolicyChoice choice = (PolicyChoice) restriction;
    	    final int c = choice.size();
	    final SnmpVar[] choices = new SnmpVar[c];
	    for (int i = 0; i < c; i++) {
	    	choices[i] = choice.choiceAt(i);
	    }
	    restriction = new PolicyChoice(choices,
            changeHidden ? isHidden : restriction.isHidden(),
            changeFinal ? isFinal : restriction.isFinal());
	} else if (restriction instanceof PolicyRange) {
	    // The bounds are carried over unchanged, and only the flags are replaced.
	    final PolicyRange range = (PolicyRange) restriction;
	    restriction =
		    new PolicyRange(range.getLower(),
	    	    range.getHigher(),
        	    changeHidden ? isHidden : restriction.isHidden(),
        	    changeFinal ? isFinal : restriction.isFinal());
	} else {
	    restriction =
		    new PolicyRestriction(changeHidden ? isHidden : restriction.isHidden(),
        	    changeFinal ? isFinal : restriction.isFinal());
	}

	// The new instance's class is chosen by the type argument, not by the old value's type.
	// value.isValid() dispatches to the subclass, so a range failure on an unsigned value carries
	// over as valid false.
	changedValue =
		createSnmpVar(type,
	    value.getValue(),
	    restriction, value.getVisibleValue(),
	    value.isValid(), value.getProperties(), value.getTempProperties());

        return changedValue;
    }

    /**
     * Change the <code>PolicyRestriction</code> of the given <code>SnmpVar</code>.
     * <p>
     * If <code>value</code> is null, the new object is generated with the type field.
     *
     * @param value  to have the restriction modified.
     * @param type   when generating the new instance, this type is used.
     * @param newRestriction the new restriction that the <code>value</code> should get.
     *    If this is null, then old restriction is changed to null.
     */
    public static SnmpVar changeRestriction(
        final SnmpVar value,
        final int type,
        final PolicyRestriction newRestriction) {

        SnmpVar changedValue;

        if (value == null) {
            changedValue =
				createSnmpVar(type, null, newRestriction, null, true);
        } else {
            // Everything except the restriction is copied from the old variable. A null
            // newRestriction leaves the result without any restriction.
            changedValue =
				createSnmpVar(type, value.getValue(),
				newRestriction, value.getVisibleValue(),
				value.isValid(), value.getProperties(), value.getTempProperties());
        }

        return changedValue;
    }

    /**
     * The package methods cannot be used from outside this package.
     *
     * @param policyRestriction the policyRestriction that apply to this variable.
     * @param visibleValue   the visible value for this variable. This may be null
     *     if not needed.
     * @param valid true if this var is valid.
     * @param properties the properties map for this instance. May be null.
     * @param tempProperties the temporary properties map of this instance.
     *     May be null.
     */
    SnmpVar(final PolicyRestriction policyRestriction,
            final String visibleValue, final boolean valid,
            final Map<String, ?> properties, final Map<String, ?> tempProperties) {
        super(properties, tempProperties);
        this.policyRestriction = policyRestriction;
        this.visibleValue = visibleValue;
        // Validity is stored inverted, so the field's default of false means valid.
        notValid = !valid;
    }

    /**
     * The package methods cannot be used from outside this package.
     *
     * @param policyRestriction the policyRestriction that apply to this variable.
     * @param visibleValue   the visible value for this variable. This may be null
     *     if not needed. If the restriction is a choice and one of its choices
     *     has the given value, the visible value of that choice is used.
     * @param valid true if this var is valid.
     * @param value the value of this policy variable.
     * @param properties the properties map for this instance. May be null.
     * @param tempProperties the temporary properties map of this instance.
     *     May be null.
     */
    SnmpVar(final PolicyRestriction policyRestriction,
            final String visibleValue, final boolean valid, final String value,
            final Map<String, ?> properties, final Map<String, ?> tempProperties) {
        // If the restriction is a choice, a choice whose value matches exactly replaces the given
        // visibleValue. The match is case-sensitive and untrimmed, and the first match wins. With
        // no match, or a null value, the given visibleValue is kept.
        this(policyRestriction, visibleValue, valid, properties, tempProperties);

        // Check the visible value, if this is a choice restriction.
        if (policyRestriction instanceof PolicyChoice) {
        	if (value != null) {
            	final PolicyChoice pc = (PolicyChoice) policyRestriction;
            	for (final Enumeration e = pc.choices(); e.hasMoreElements(); ) {
				        final SnmpVar curChoice = (SnmpVar) e.nextElement();

    			    final String curValue = curChoice.getValue();
    			    if (curValue != null && curValue.equals(value)) {
		            	this.visibleValue = curChoice.getVisibleValue();
		            	break;
		        	}
        		}
        	}
    	}
    }

    /**
     * Get restrictions for this <code>SnmpVar</code>.
     *
     * @return the restriction object.
     */
    public final PolicyRestriction getPolicyRestriction() {
	return (PolicyRestriction) policyRestriction;
    }

    /**
     * Get the value of this Var.
     *
     * @return The value of this var as a string format, may be null.
     */
    public abstract String getValue();

    /**
     * Is the value of this Snmp Variable empty?
     * A value is empty if it is <code>null</code>
     * or an empty string or contains only white
     * space characters.
     *
     * @return <code>true</code> it the value is empty; <code>false</code> otherwise
     */
    public final boolean isValueEmpty() {
        final String value = getValue();
        // Whitespace-only counts as empty, for example "  ".
        return null == value || "".equals(value.trim());
    }

    /**
     * Is this plain var valid.
     *
     * @return <code>true</code> if the value is valid
     */
    public boolean isValid() {
        return !notValid;
    }

    /**
     * Get the validated value of this Var.
     *
     * @return <code>true</code> if the value is valid.
     */
    public final boolean getValidValue() {
        // Returns the stored flag only. Subclass overrides of isValid, such as the unsigned range
        // check, are not consulted.
        return !notValid;
    }

    /**
     * Get the visible value of this variable.
     *
     * The visible value is used to show some additional information to the
     * user about the value of this instance. This may be null if the user is
     * always kept unaware of the value.
     *
     * @return the visible value of this instance, may be null
     */
    public String getVisibleValue() {
        return visibleValue;
    }

    public abstract int getType();

    /** Implements Object.equals() */
    public boolean equals(Object obj) {
        if (obj == this) return true;

        if (obj instanceof SnmpVar) {
            SnmpVar other = (SnmpVar) obj;

            String otherValue = other.getValue();
            String value = getValue();
            // Null, "" and whitespace-only values are all treated as equal. Other values must
            // match exactly, so "5" and " 5" differ. The type, visible value and restriction are
            // not compared, so different subclasses with the same text are equal.
            if ((otherValue == null || otherValue.trim().length() == 0)
            	&& (value == null || value.trim().length() == 0
            	)) {
            	// Both are empty, ignore case of null.
            	return true;
            } else if (otherValue != null) {
		// equal to not null value
            	return otherValue.equals(value);
            } else {
            	// This is reached only when otherValue is null and value is non-blank, so it
            	// returns false.
            	return value.equals(otherValue);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the hash code for this SnmpVar
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
	int result = 17;
	String value = getValue();
	// Only the value feeds the hash. The type, visible value and restriction do not. Null and
	// blank values hash alike, as equals treats them as equal.
	result = 37*result + ((value != null && value.trim().length() != 0) ? value.hashCode() : 17);
	return result;
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    public int compareTo(Object obj) {
        SnmpVar var = (SnmpVar) obj;

                // -- Treat null as smallest value. --
                if (var == null || var.getValue() == null || var.getValue().trim().length() == 0) {
			// Two empty values compare as 0.
			if (getValue() == null || getValue().trim().length() == 0) {
			    return 0;
			} else {
			    return 1;
			}
		}

        // This compares toString output, which prefers the visible value. Ordering follows the
        // displayed text, so "10" sorts before "9".
        return toString().compareTo(var.toString());
    }

    public int compareToIgnoreCase(Object obj) {
        SnmpVar var = (SnmpVar) obj;

        // -- Treat null as smallest value. --
        if (var == null || var.getValue() == null || var.getValue().trim().length() == 0) {
		if (getValue() == null || getValue().trim().length() == 0) {
		    return 0;
		} else {
		    return 1;
		}
	}

        // This is the same as compareTo, but the displayed text is compared without regard to
        // case.
        return toString().compareToIgnoreCase(var.toString());
    }

    /**
     * Default to String format of <code>getVisibleValue</code>
     * or <code>getValue</code>.
     *
     * @return the visible value or value of this ScoreVar
     */
    public String toString() {
        // Never returns null. The fallback order is visible value, then value, then "".
        String result = getVisibleValue();

        if (result == null) {
            result = getValue();

            if (result == null) {
                result = "";
            }
        }

        return result;
    }

    public boolean isEmpty() {
        return StringUtils.isNullOrEmpty(getValue());
    }
    
    /**
	 * Sets the given value to the properties.
	 */
	public void setProperty(String propertyName, Object propertyValue) {
		super.setProperty(propertyName, propertyValue);
	}
	
	/**
	 * Sets the given object to the temporary properties.
	 */
	public void setTempProperty(String propertyName, Object propertyValue) {
		super.setTempProperty(propertyName, propertyValue);
	}
}
