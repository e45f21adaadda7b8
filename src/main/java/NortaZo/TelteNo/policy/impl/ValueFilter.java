/*
 * Two hooks; each gets a field index and a value and returns the value to use instead.
 */
package NortaZo.TelteNo.policy.impl;

/**
 * Filters the values read from and written to the fields of a Row; the caller hands it in with
 * Row.setValueFilter.
 */
public interface ValueFilter {
	SnmpVar filterGetValue(int index, SnmpVar value);

	SnmpVar filterSetValue(int index, SnmpVar value);
}
