/*
 * Holds two string-keyed maps, one saved on serialization and one transient. Constructors copy any
 * map they are given into a new HashMap. Setters create a map on first use, and removals on a
 * still-null map do nothing.
 */
package NortaZo.TelteNo.policy.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A value with properties, which are saved with it, and temporary properties, which are not. A
 * map is made on the first set and is null until then.
 */
public class ExtendedVar implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> properties;
	/**
	 * Being transient, this is null after deserialization, whatever it held before.
	 */
	private transient Map<String, Object> tempProperties;

	public ExtendedVar() {
	}

	/**
	 * Copies both maps one level deep: the keys and values are shared with the copied object, but
	 * the maps themselves are not.
	 */
	public ExtendedVar(ExtendedVar copied) {
		this(copied.properties, copied.tempProperties);
	}

	public ExtendedVar(Map<String, ?> properties) {
		this(properties, null);
	}

	public ExtendedVar(Map<String, ?> properties, Map<String, ?> tempProperties) {
		this.properties = copy(properties);
		this.tempProperties = copy(tempProperties);
	}

	/**
	 * A null map stays null, so a copy of a var that never had properties still has none.
	 */
	private static Map<String, Object> copy(Map<String, ?> map) {
		return map == null ? null : new HashMap<String, Object>(map);
	}

	/**
	 * Returns the live map or null, so callers must check for null, and a change made through the
	 * returned map changes this object.
	 */
	public Map<String, Object> getProperties() {
		return properties;
	}

	public Map<String, Object> getTempProperties() {
		return tempProperties;
	}

	public void setProperty(String propertyName, Object propertyValue) {
		if (properties == null) {
			properties = new HashMap<String, Object>();
		}
		properties.put(propertyName, propertyValue);
	}

	public void removeProperty(String propertyName) {
		if (properties != null) {
			properties.remove(propertyName);
		}
	}

	public void setTempProperty(String propertyName, Object propertyValue) {
		if (tempProperties == null) {
			tempProperties = new HashMap<String, Object>();
		}
		tempProperties.put(propertyName, propertyValue);
	}

	public void removeTempProperty(String propertyName) {
		if (tempProperties != null) {
			tempProperties.remove(propertyName);
		}
	}
}
