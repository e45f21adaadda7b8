/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A field for a count of centiseconds. Its ChangeListeners hear edits, not setTime.
 */
public class TimeTicksField extends FTextField {
	private static final long serialVersionUID = 1L;

	private boolean settingTime = false;

	public TimeTicksField(boolean inPlace) {
		super(10, 10);
		setDocument(new FPlainDocument(10, false) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isAllowed(char ch) {
				return ch >= '0' && ch <= '9';
			}
		});
		if (inPlace) {
			setBorder(null);
		}
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireStateChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireStateChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	/**
	 * @param time a count of centiseconds, or "" for none
	 * @throws NumberFormatException if the text is not a non-negative number
	 */
	public void setTime(String time) {
		String text = time.trim();
		if (!text.isEmpty()) {
			long count = Long.parseLong(text);
			if (count < 0) {
				throw new NumberFormatException("negative time: " + time);
			}
			text = Long.toString(count);
		}
		settingTime = true;
		try {
			setText(text);
		} finally {
			settingTime = false;
		}
	}

	/**
	 * @return the count of centiseconds, or -1 when the field is empty
	 */
	public long getTime() {
		String text = getText();
		return text.isEmpty() ? -1 : Long.parseLong(text);
	}

	public String getTimeAsString() {
		return getText();
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	private void fireStateChanged() {
		if (!settingTime) {
			ChangeEvent event = new ChangeEvent(this);
			for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
				l.stateChanged(event);
			}
		}
	}
}
