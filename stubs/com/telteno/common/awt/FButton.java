/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.JButton;

public class FButton extends JButton {
	private static final long serialVersionUID = 1L;
}
