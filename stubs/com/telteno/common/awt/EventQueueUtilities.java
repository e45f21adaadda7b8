/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.awt;

import java.awt.EventQueue;

public final class EventQueueUtilities {
	private EventQueueUtilities() {
	}

	/** Runs the task later on the event dispatch thread. */
	public static void invokeLater(Runnable task) {
		EventQueue.invokeLater(task);
	}
}
