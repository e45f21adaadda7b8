package NortaZo.TelteNo.policy.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Restriction that accepts only values equal to one of a fixed list of choices.
 */
public final class PolicyChoice extends PolicyRestriction {
	private static final long serialVersionUID = -2763414784438169789L;

	private final NortaZo.TelteNo.policy.SnmpVar[] choices;

	private transient Map<String, SnmpVar> valueToChoiceMap = null;
	
	public PolicyChoice(SnmpVar[] choices, boolean hiddenAttrValue, boolean finalAttrValue) {
		super(hiddenAttrValue, finalAttrValue);
		final int len = choices.length;

		this.choices = new SnmpVar[len];
		// Copies the caller's array, so later changes to that array do not alter this restriction.
		// The SnmpVar elements themselves are shared.
		System.arraycopy(choices, 0, this.choices, 0, len);
	}

	/**
	 * Returns the choice at the specified position.
	 * @param index position of the choice
	 * @return the choice
	 * @exception ArrayIndexOutOfBoundsException  if <code>index &lt; 0 ||
	 *          index &gt;= {@link #size size()}</code>
	 */
	public SnmpVar choiceAt(int index) {
		return (SnmpVar) choices[index];
	}
	
	/**
	 * Returns an enumeration of the {@link SnmpVar}-s.
	 * @return an enumeration of the choices
	 */
	public Enumeration<SnmpVar> choices() {
		// Walks the internal array directly. Calling nextElement after the last choice throws
		// ArrayIndexOutOfBoundsException.
		return new Enumeration<SnmpVar>() {
			private int index = 0;

			@Override
			public boolean hasMoreElements() {
				return index < choices.length;
			}

			@Override
			public SnmpVar nextElement() {
				return (SnmpVar) choices[index++];
			}			
		};
	}

	/**
	 * Returns the number of the choices object contains
	 * @return the number of the choices
	 */
	public int size() {
		return choices.length;
	}

	/**
	 * Returns an unmodifiable map from choices' string values to the {@link SnmpVar} values.
	 * @return the map
	 */
	public Map<String, SnmpVar> getValueToChoiceItemMap() {
		createValueToChoiceMapIfNeeded();
		return valueToChoiceMap;
	}	

	/**
	 * Returns an unmodifiable set of choices' string values.
	 * @return the set
	 */
	public Set<String> getValueSet() {
		createValueToChoiceMapIfNeeded();
		return valueToChoiceMap.keySet();
	}

	/**
	 * Built on first use. The field is transient, so it is rebuilt after deserialization.
	 */
	private void createValueToChoiceMapIfNeeded() {
		if (valueToChoiceMap == null) {
			final NortaZo.TelteNo.policy.SnmpVar[] choices = this.choices;
			final int choiceCount = choices.length;

			// Sized so the map stays below the default 0.75 load factor. For example, 9 choices
			// give capacity 13, a load of about 0.69, so it never rehashes while filling.
			final Map<String, SnmpVar> map = new HashMap<String, SnmpVar>(choiceCount + choiceCount / 3 + 1);

			// Runs from last to first, so when two choices share a string value, the one with the
			// lower index wins.
			for (int i = choiceCount; --i >= 0; ) {
				SnmpVar v = (SnmpVar) choices[i];
				map.put(v.getValue(), v);
			}

			valueToChoiceMap = Collections.unmodifiableMap(map);
		}
	}	
	
	/**
	 * Holds for any SNMP type, as long as there is at least one choice.
	 */
	public boolean isCorrect(int snmpType) {
		return choices.length > 0;
	}
	
	/**
	 * Null or empty-string values always pass. Other values must equal a whole choice object, not
	 * just its string value.
	 */
	public boolean isAcceptable(SnmpVar value) {
		if (value == null)
			return true;
		
		final String stringValue = value.toString();
		if (stringValue == null || stringValue.length() == 0)
			return true; //an empty or null value is allowed for all PolicyRestriction subclasses

		for (int i = choices.length; --i >= 0; ) {
			if (value.equals(choices[i]))
				return true;
		}
		
		return false;
	}
	
	/**
	 * A null argument gives this. Another PolicyChoice gives the common choices in this list's
	 * order, with this object's hidden and final flags. A PolicyRange or EMPTY_RESTRICTION gives
	 * EMPTY_RESTRICTION. Any other type gives this.
	 */
	public PolicyRestriction getIntersectionWith(PolicyRestriction another) {
		if (another == null)
			return this;
		
		try {
			PolicyChoice  anotherPC = (PolicyChoice) another;

			final NortaZo.TelteNo.policy.SnmpVar[] choices = this.choices;
			final NortaZo.TelteNo.policy.SnmpVar[] anotherPCChoices = anotherPC.choices;

			final int choicesLength = choices.length;
			final int anotherPCChoicesLength = anotherPCChoices.length;

			List<SnmpVar> interChoices = null;
			
			for (int i = 0; i < choicesLength; i++) {
				for (int j = anotherPCChoicesLength; --j >= 0; ) {
					if (choices[i].equals(anotherPCChoices[j])) {
						if(interChoices == null) {
							interChoices = new ArrayList<SnmpVar>(Math.min(choicesLength, anotherPCChoicesLength));
						}
						// An item is added once for every equal entry in the other list, so
						// duplicates there repeat here.
						interChoices.add((SnmpVar) choices[i]);
					}
				}
			}

			// No common choice returns the shared EMPTY_RESTRICTION rather than a PolicyChoice
			// with zero choices.
			if (interChoices == null) //empty set
				return PolicyRestriction.EMPTY_RESTRICTION;
			
			SnmpVar[] interChoicesArray = new SnmpVar[interChoices.size()];
			interChoices.toArray(interChoicesArray);
			
			return new PolicyChoice(interChoicesArray, isHidden(), isFinal());
		} catch (ClassCastException ex) {
			// A choice list and a range never intersect.
			if (another instanceof PolicyRange || another == PolicyRestriction.EMPTY_RESTRICTION)
				return PolicyRestriction.EMPTY_RESTRICTION; 
		}//try
		
		return this;
	}
	
	/**
	 * Ignores order: equal when the flags match, the lengths match, and every choice here appears
	 * somewhere in the other list.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		if (!(obj instanceof PolicyChoice))
			return false;
		
		PolicyChoice that = (PolicyChoice) obj;
		if (!super.equals(obj))
			return false;
		
		final NortaZo.TelteNo.policy.SnmpVar[] thisChoices = this.choices;
		final NortaZo.TelteNo.policy.SnmpVar[] thatChoices = that.choices;
		
		final int choicesLength = thisChoices.length;

		if (choicesLength != thatChoices.length)
			return false;
		
		for(int i = choicesLength; --i >= 0; ) {
			final NortaZo.TelteNo.policy.SnmpVar choiceItem = thisChoices[i];

			boolean matchFound = false;
			for(int j = choicesLength; --j >= 0; ) {
				if (choiceItem.equals(thatChoices[j])) {
					matchFound = true;
					break;
				}
			}
			
			if (!matchFound)
				return false;
		}
		
		return true;
	}
	
	public int hashCode() {
		int hash = 17;
		
		NortaZo.TelteNo.policy.SnmpVar[] choices = this.choices;
		for(int i = choices.length; --i >= 0; ) {
			// Summed, so the order of the choices does not matter, as in equals.
			hash += choices[i].hashCode();
		}
		
		hash = 37 * hash + super.hashCode();
		
		return hash;
	}
}
