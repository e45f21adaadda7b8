/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.JRadioButton;

public class FRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;
}
