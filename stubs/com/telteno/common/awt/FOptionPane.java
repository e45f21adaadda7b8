/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Message boxes with one title over one parent window.
 */
public class FOptionPane {
	private final Frame parent;
	private final String title;

	public FOptionPane(Frame parent, String title) {
		this.parent = parent;
		this.title = title;
	}

	public void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @return 0 when the user answers yes
	 */
	public int askConfirmation(String question) {
		return JOptionPane.showConfirmDialog(parent, question, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
	}
}
