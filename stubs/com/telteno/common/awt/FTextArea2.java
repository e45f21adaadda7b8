/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A text area with a cut, copy and paste context menu.
 */
public class FTextArea2 extends JTextArea {
	private static final long serialVersionUID = 1L;

	private final JPopupMenu contextMenu = FTextField.createContextMenu();

	public FTextArea2(Document document) {
		super(document);
		setContextMenuEnabled(true);
	}

	public boolean isContextMenuEnabled() {
		return getComponentPopupMenu() != null;
	}

	public void setContextMenuEnabled(boolean enabled) {
		setComponentPopupMenu(enabled ? contextMenu : null);
	}
}
