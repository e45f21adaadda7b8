/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.Component;

import javax.swing.JScrollPane;

public class FScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public FScrollPane(Component view) {
		super(view);
	}
}
