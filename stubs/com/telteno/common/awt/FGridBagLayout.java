/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FGridBagLayout extends GridBagLayout {
	private static final long serialVersionUID = 1L;

	/**
	 * Constraints for one cell; the layout copies them when a component is added.
	 */
	public static GridBagConstraints getSharedConstraints(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, FGridBagConstraints.Anchor anchor, FGridBagConstraints.Fill fill,
			int top, int left, int bottom, int right) {
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor.value,
				fill.value, new Insets(top, left, bottom, right), 0, 0);
	}
}
