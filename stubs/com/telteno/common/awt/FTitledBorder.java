/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * An etched titled border with room inside it.
 */
public class FTitledBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public FTitledBorder(String title, int leftInset) {
		this(title, new Insets(0, leftInset, 0, 0));
	}

	public FTitledBorder(String title, Insets insets) {
		super(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)), title);
	}
}
