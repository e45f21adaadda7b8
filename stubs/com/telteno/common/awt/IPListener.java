/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.util.EventListener;

public interface IPListener extends EventListener {
	void ipValueChanged(IPEvent e);
}
