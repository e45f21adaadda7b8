/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package NortaZo.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * An unsynchronized map with the key enumeration of java.util.Hashtable.
 */
public class SimpleHashtable<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	public SimpleHashtable(int initialCapacity) {
		super(initialCapacity);
	}

	public Enumeration<K> keys() {
		return Collections.enumeration(keySet());
	}

	@SuppressWarnings("unchecked")
	@Override
	public SimpleHashtable<K, V> clone() {
		return (SimpleHashtable<K, V>) super.clone();
	}
}
