/* Stand-in for the maker's shared library, which cannot be had here: only the members this project calls. */
package com.telteno.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks a string up in the bundle "Resources" of a class's package: the calling class's, or the
 * one given. Strings asked for with arguments are MessageFormat patterns, formatted in the
 * locale that the bundle was asked for.
 */
public final class ResourceUtils {
	private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	private ResourceUtils() {
	}

	public static String getResourceString(String key) {
		return getString(caller(), Locale.getDefault(), key, null);
	}

	public static String getResourceString(String key, Object[] args) {
		return getString(caller(), Locale.getDefault(), key, args);
	}

	public static String getResourceString(Class<?> owner, String key, Object[] args) {
		return getString(owner, Locale.getDefault(), key, args);
	}

	/** The string of the root-locale bundle, whatever the default locale is. */
	public static String getDefaultResourceString(String key, Object[] args) {
		return getString(caller(), Locale.ROOT, key, args);
	}

	public static String getDefaultResourceString(Class<?> owner, String key, Object[] args) {
		return getString(owner, Locale.ROOT, key, args);
	}

	private static Class<?> caller() {
		return WALKER.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
				.filter(c -> c != ResourceUtils.class).findFirst().orElseThrow());
	}

	private static String getString(Class<?> owner, Locale locale, String key, Object[] args) {
		String name = owner.getPackageName() + ".Resources";
		ResourceBundle bundle = Locale.ROOT.equals(locale)
				? ResourceBundle.getBundle(name, locale, owner.getClassLoader(),
						ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT))
				: ResourceBundle.getBundle(name, locale, owner.getClassLoader());
		String text = bundle.getString(key);
		return args == null ? text : new MessageFormat(text, locale).format(args);
	}
}
