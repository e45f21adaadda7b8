/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog with OK and Cancel below its content. OK calls ok(); Cancel disposes the dialog.
 */
public abstract class AbstractPropertiesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	private final ActionListener okActionListener = e -> ok();

	protected AbstractPropertiesDialog(String name, Frame parent, String title) {
		super(parent, title, true);
		setName(name);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		okButton.addActionListener(okActionListener);
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Puts the header, when there is one, above the content.
	 */
	protected void insertContent(JComponent header, JComponent content) {
		if (header != null) {
			getContentPane().add(header, BorderLayout.NORTH);
		}
		getContentPane().add(content, BorderLayout.CENTER);
	}

	public JButton getOkButton() {
		return okButton;
	}

	public ActionListener getOkActionListener() {
		return okActionListener;
	}

	public void setDefaultButton(JButton button) {
		getRootPane().setDefaultButton(button);
	}

	protected void ok() {
		dispose();
	}
}
