/*
 * Listener with one callback for a trap root's creation and one for its removal.
 */
package NortaZo.TelteNo.mib;

import java.util.EventListener;

/**
 * Told when a product's trap root is created or removed.
 */
public interface TrapRootListener extends EventListener {
	void trapRootAdded(TrapRootEvent event);

	void trapRootRemoved(TrapRootEvent event);
}
