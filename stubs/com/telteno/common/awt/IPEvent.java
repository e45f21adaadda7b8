/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.util.EventObject;

/**
 * The text of an IpDocument has changed.
 */
public class IPEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public IPEvent(IpDocument source) {
		super(source);
	}
}
