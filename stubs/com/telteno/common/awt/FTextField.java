/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;

/**
 * A text field of at most maxLength characters, with a cut, copy and paste context menu.
 */
public class FTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	private final JPopupMenu contextMenu = createContextMenu();

	public FTextField(int columns, int maxLength) {
		super(new FPlainDocument(maxLength, false), null, columns);
		setContextMenuEnabled(true);
	}

	public boolean isContextMenuEnabled() {
		return getComponentPopupMenu() != null;
	}

	public void setContextMenuEnabled(boolean enabled) {
		setComponentPopupMenu(enabled ? contextMenu : null);
	}

	static JPopupMenu createContextMenu() {
		JPopupMenu menu = new JPopupMenu();
		Action[] actions = { new DefaultEditorKit.CutAction(), new DefaultEditorKit.CopyAction(),
				new DefaultEditorKit.PasteAction() };
		String[] names = { "Cut", "Copy", "Paste" };
		for (int i = 0; i < actions.length; i++) {
			actions[i].putValue(Action.NAME, names[i]);
			menu.add(actions[i]);
		}
		return menu;
	}
}
