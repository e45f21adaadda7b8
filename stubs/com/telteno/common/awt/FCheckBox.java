/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class FCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	/**
	 * A dimmed check box shows its text greyed, as a default that is not set by the user.
	 */
	public void setDimmed(boolean dimmed) {
		setForeground(dimmed ? Color.GRAY : UIManager.getColor("CheckBox.foreground"));
	}
}
