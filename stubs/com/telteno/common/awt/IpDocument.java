/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A one-line document for IPv4 and IPv6 address text that tells its IPListeners when its text
 * changes.
 */
public class IpDocument extends FPlainDocument {
	private static final long serialVersionUID = 1L;

	private final List<IPListener> ipListeners = new CopyOnWriteArrayList<IPListener>();

	public IpDocument(int maxLength) {
		super(maxLength, false);
		addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireIpValueChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireIpValueChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	/**
	 * Hexadecimal digits, dots and colons.
	 */
	@Override
	public boolean isAllowed(char ch) {
		return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F')
				|| ch == '.' || ch == ':';
	}

	public void addIPListener(IPListener l) {
		ipListeners.add(l);
	}

	public void removeIPListener(IPListener l) {
		ipListeners.remove(l);
	}

	private void fireIpValueChanged() {
		IPEvent event = new IPEvent(this);
		for (IPListener l : ipListeners) {
			l.ipValueChanged(event);
		}
	}
}
