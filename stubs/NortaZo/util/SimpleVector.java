/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package NortaZo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * An unsynchronized list with the constructors and the enumeration of java.util.Vector.
 */
public class SimpleVector<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	public SimpleVector() {
	}

	public SimpleVector(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * The list grows as it needs; the increment is kept only for Vector's form of the call.
	 */
	public SimpleVector(int initialCapacity, int capacityIncrement) {
		super(initialCapacity);
	}

	public SimpleVector(Collection<? extends E> elements) {
		super(elements);
	}

	public Enumeration<E> elements() {
		return Collections.enumeration(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public SimpleVector<E> clone() {
		return (SimpleVector<E>) super.clone();
	}
}
