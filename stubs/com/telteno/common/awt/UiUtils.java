/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.Toolkit;

import javax.swing.UIManager;

public final class UiUtils {
	private UiUtils() {
	}

	public static boolean isOnVistaOrServer2008() {
		String os = System.getProperty("os.name", "");
		return os.equals("Windows Vista") || os.equals("Windows Server 2008");
	}

	/** The Windows look and feel with a visual style (theme) turned on. */
	public static boolean isWindowsThemeActive() {
		return "Windows".equals(UIManager.getLookAndFeel().getID())
				&& Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"));
	}
}
