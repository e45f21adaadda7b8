/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.JComboBox;

public class FComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
}
