/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.net;

import com.google.common.net.InetAddresses;

public final class IpAddressUtils {
	private IpAddressUtils() {
	}

	/**
	 * True for an IPv4 dotted quad or an IPv6 address text; no name is looked up.
	 */
	public static boolean isValidIpAddress(String text) {
		return text != null && InetAddresses.isInetAddress(text);
	}
}
