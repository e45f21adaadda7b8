/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.JLabel;

public class FLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public FLabel() {
	}

	public FLabel(String text) {
		super(text);
	}
}
