/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.GridBagConstraints;

/**
 * The anchors and fills of FGridBagLayout.getSharedConstraints.
 */
public final class FGridBagConstraints {
	private FGridBagConstraints() {
	}

	public enum Anchor {
		GB_CENTER(GridBagConstraints.CENTER), GB_NORTH(GridBagConstraints.NORTH), GB_SOUTH(GridBagConstraints.SOUTH),
		GB_EAST(GridBagConstraints.EAST), GB_WEST(GridBagConstraints.WEST), GB_NORTHEAST(GridBagConstraints.NORTHEAST),
		GB_NORTHWEST(GridBagConstraints.NORTHWEST);

		final int value;

		Anchor(int value) {
			this.value = value;
		}
	}

	public enum Fill {
		GB_NONE(GridBagConstraints.NONE), GB_HORIZONTAL(GridBagConstraints.HORIZONTAL),
		GB_VERTICAL(GridBagConstraints.VERTICAL), GB_BOTH(GridBagConstraints.BOTH);

		final int value;

		Fill(int value) {
			this.value = value;
		}
	}
}
