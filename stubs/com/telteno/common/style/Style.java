/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.style;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the look and feel.
 */
public final class Style {
	public static final Color TEXT_COLOR = color("TextField.foreground", Color.BLACK);
	public static final Color SELECTION_ACTIVE_BACKGROUND_COLOR = color("List.selectionBackground", Color.BLUE);
	public static final Color SELECTION_INACTIVE_BACKGROUND_COLOR = color("control", Color.LIGHT_GRAY);

	private Style() {
	}

	private static Color color(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}
}
