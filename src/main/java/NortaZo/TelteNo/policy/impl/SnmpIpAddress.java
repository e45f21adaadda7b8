/*
 * A string variable whose type is IP_ADDRESS_TYPE and whose validity is computed on each call
 * instead of stored. Both isValid and getType are final, so subclasses cannot change the check or
 * the type.
 */
package NortaZo.TelteNo.policy.impl;

import com.telteno.common.net.IpAddressUtils;

import java.util.Map;

/**
 * IP address variable (IP_ADDRESS_TYPE): the text of an IPv4 or IPv6 address.
 */
public class SnmpIpAddress extends SnmpString {
	private static final long serialVersionUID = 1L;

	public SnmpIpAddress(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	/**
	 * A non-empty value is judged only by IpAddressUtils.isValidIpAddress, and the inherited
	 * validity flag is ignored. An empty value falls back to that flag.
	 */
	public final boolean isValid() {
		if(!isValueEmpty())
			return IpAddressUtils.isValidIpAddress(getValue());

		return super.isValid();
	}

	public final int getType() {
		return SnmpVarTypes.IP_ADDRESS_TYPE;
	}
}
