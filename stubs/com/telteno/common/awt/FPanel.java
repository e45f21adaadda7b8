/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public FPanel() {
	}

	public FPanel(LayoutManager layout) {
		super(layout);
	}
}
