/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.KeyStroke;

/**
 * A list whose action listeners hear a double-click on an item and the Enter key.
 */
public class FList extends JList {
	private static final long serialVersionUID = 1L;

	public FList() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && locationToIndex(e.getPoint()) >= 0) {
					fireActionPerformed();
				}
			}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "fireAction");
		getActionMap().put("fireAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				fireActionPerformed();
			}
		});
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	private void fireActionPerformed() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
		for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
			l.actionPerformed(event);
		}
	}
}
