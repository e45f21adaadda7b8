package NortaZo.TelteNo.policy.impl;

import java.io.Serializable;

/**
 * This class encapsulates PolicyRestriction properties, such as "hidden" and
 * "final" states, and specifies an API to define policy restrictions for {@link SnmpVar}-s.
 */
public class PolicyRestriction implements NortaZo.TelteNo.policy.PolicyRestriction, Serializable {
	private static final long serialVersionUID = -3714289038894813087L;

	/**
	 * Shared empty restriction. It rejects every value, even null. Any intersection with it stays
	 * empty. It is equal only to itself.
	 */
	final static PolicyRestriction EMPTY_RESTRICTION = new PolicyRestriction(false, false) {
		public boolean isAcceptable(SnmpVar value) {
			return false;
		}

		public PolicyRestriction getIntersectionWith(PolicyRestriction another) {
			return this;
		}

		public boolean equals(Object obj) {
			return (obj == this);
		}

		public int hashCode() {
			return 1703;
		}
	};

	private final boolean Hidden;
	private final boolean Final;

	/**
	 * Creates a policy restriction wth specified "hidden" and "final" states.
	 */
	public PolicyRestriction(boolean Hidden, boolean Final) {
		super();
		this.Hidden = Hidden;
		this.Final = Final;
	}

	public final boolean isHidden() {
		return Hidden;
	}

	public final boolean isFinal() {
		return Final;
	}

	public boolean isAcceptable(SnmpVar value) {
		return true;
	}

	/**
	 * The base restriction places no limit on type or value.
	 */
	public boolean isCorrect(int snmpVarType) {
		return true;
	}

	/**
	 * The base restriction is unrestricted, so intersecting it with a choice list, a range or the
	 * empty restriction yields that other object, flags included.
	 */
	public PolicyRestriction getIntersectionWith(PolicyRestriction another) {
		if (!(another instanceof PolicyChoice || another instanceof PolicyRange
				|| another == EMPTY_RESTRICTION)) {
			return this;
		}
		return another;
	}

	/**
	 * Either argument may be null. Returns null only when both are.
	 */
	public static PolicyRestriction getIntersection(PolicyRestriction restr1, PolicyRestriction restr2) {
		if (restr1 != null)
			return restr1.getIntersectionWith(restr2);
		if (restr2 != null)
			return restr2.getIntersectionWith(restr1);
		return null;
	}

	/**
	 * Compares only the hidden and final flags. Subclasses call this and then compare their own
	 * data.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof PolicyRestriction))
			return false;

		PolicyRestriction  that = (PolicyRestriction) obj;
		return (this.Final == that.Final
				&& this.Hidden == that.Hidden);
	}

	public int hashCode() {
		//make sure the value is positive
		return (Final? 1231: 1237) ^ (Hidden? 1321: 1327);
	}
}
