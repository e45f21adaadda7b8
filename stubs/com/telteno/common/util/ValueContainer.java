/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.util;

/**
 * Something that holds a value.
 */
public interface ValueContainer {
}
