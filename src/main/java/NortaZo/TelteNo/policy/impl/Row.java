package NortaZo.TelteNo.policy.impl;

import com.telteno.common.lang.AssertUtils;
import com.telteno.common.lang.ObjectUtils;

import java.util.Map;
import java.util.Observer;

/**
 * Fixed-length row of SnmpVar fields. Reads and writes pass through an optional ValueFilter, and
 * changes notify a single observer.
 */
public class Row extends ExtendedVar {
	private static final long serialVersionUID = 3260094889142130407L;

	private final NortaZo.TelteNo.policy.SnmpVar[] fields;
	private Observer observer = null;
	/**
	 * Transient, so the filter is lost on serialization and must be set again.
	 */
	private transient ValueFilter filter;
	
	
	/**System internal use only.
	 * Creates a row of specified size with specified array of fields.
	 * @param fields
	 */
	public Row(SnmpVar[] fields) {
		super();
		// Keeps the caller's array itself, so later writes to it show up in the row.
		this.fields = fields;
	}

	public Row(Row row) {
		super(row);
		// The array is cloned, but the SnmpVar elements are shared. The observer and filter are
		// not copied.
		fields = row.fields.clone();
	}

	/**
	 * Creates a row with specified fields and properties.
	 * @param fields
	 * @param properties
	 */
	public Row(SnmpVar[] fields, java.util.Map<String, Object> properties) {
		super(properties);
		this.fields = fields;
	}

	/** 
	 * Returns the filed at the specified index.
	 * @param index
	 * @return the value at the specified index of the row 
	 */
	public final SnmpVar fieldAt(int index) {
		return getFilteredValue(index);
	}	
	
	/**
	 * Sets the value at the specified position. Notifies the row's owner that 
	 * the value changed.
	 * @param value
	 * @param index
	 */
	public final void setFieldAt(SnmpVar value, int index) {
		// The filter may replace the value before it is stored. The observer is told only after
		// the store.
		setFilteredValue(index, value);
		
		notifyObservers();
	}
	
	
	/**
	 * Rows' fields are copied to the specified array in the same order they
	 * are in the row. 
	 * @param fields the array for copying field's values
	 * @exception IllegalArgumentException if the array is shorter than
	 * the number of fields of the row.
	 * @exception NullPointerException if specified array is null.
	 */
	public final void copyFields(SnmpVar[] fields) {
		final int size = size();
		// A longer array is allowed. Slots past size() are left untouched.
		AssertUtils.checkParam(fields.length >= size);

		for (int i = size; --i >= 0; ) {
			fields[i] = getFilteredValue(i);
		}
	}

	/**
	 * Size of the row equals to the number of fields it has.
	 * @return the size of the row
	 */
	public final int size() {
		return fields.length;
	}

	/**
	 * Only one observer is held. Adding another replaces the previous one.
	 */
	public final void addObserver(Observer obs) {
		this.observer = obs;
	}
	
	/**
	 * Removes only when given the same instance that is registered.
	 */
	public final void deleteObserver(Observer obs) {
		if (observer == obs)
			observer = null;
	}
	
	private void notifyObservers() {
		if (observer != null)
			observer.update(null, null);
	}
	
	/**
	 * System internal use only.
	 * @param filter
	 */
	public final void setValueFilter(ValueFilter filter) {
		this.filter = filter;
	}
	
	
	private SnmpVar getFilteredValue(int index) {
		SnmpVar value = (SnmpVar) fields[index];
		if (filter != null)
			value = filter.filterGetValue(index, value);
		return value;
	}	
	
	private void setFilteredValue(int index, SnmpVar value) {
		if (filter != null)
			value = filter.filterSetValue(index, value);
		fields[index] = value;		
	}


	public boolean isEmpty() {
		// Reads raw fields and bypasses the filter. A row with no fields, or only null or empty
		// ones, counts as empty.
		for (NortaZo.TelteNo.policy.SnmpVar field1 : fields) {
			SnmpVar field = (SnmpVar) field1;
			if (field != null && !field.isEmpty())
				return false;
		}
		
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>Notifies owner about the change.
	 */
	public final void setProperty(String propertyName, Object properyValue) {
		super.setProperty(propertyName, properyValue);
		
		notifyObservers();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>Notifies owner about the change.
	 */
	public final void removeProperty(String propertyName) {
		super.removeProperty(propertyName);
		
		notifyObservers();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>Notifies owner about the change.
	 */
	public final void setTempProperty(String propertyName, Object propertyValue) {
		super.setTempProperty(propertyName, propertyValue);
		
		notifyObservers();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>Notifies owner about the change.
	 */
	public final void removeTempProperty(String propertyName) {
		super.removeTempProperty(propertyName);
		
		notifyObservers();
	}
	

	/**
	 * Row equals to other object if it is a Row,
	 * number of fields of both rows is the same, 
	 * and fields of both rows have equal values in the same places.
	 * @param obj
	 * @return true if objects are equal, false otherwise
	 */
	public final boolean equals(Object obj) {
		// Compares raw fields position by position. The filter and the properties are ignored.
		if (obj == this)
			return true;
		
		if (!(obj instanceof Row))
			return false;

		final Row row = (Row) obj;

		final NortaZo.TelteNo.policy.SnmpVar[] thisFields = this.fields;
		final NortaZo.TelteNo.policy.SnmpVar[] thatFields = row.fields;
		
		final int size = thisFields.length;
		if (size != row.size())
			return false;
		
		for(int i = size; --i >= 0; ) {
			if (ObjectUtils.notEqual(thisFields[i], thatFields[i]))
				return false;
		}
		
		return true;
	}
	 
	/**
	 * Returns the row's hashcode as hashCode of all row's fields, XOR-ed
	 * together.
	 */
	public final int hashCode() {
		// Null fields count as 0. With XOR, two equal fields cancel each other out.
		int hashCode = 0;

		final NortaZo.TelteNo.policy.SnmpVar[] fields = this.fields;
		for (int i = fields.length; --i >= 0; ) {
			final Object field = fields[i];
			if (field != null)
				hashCode ^= field.hashCode();
		}
		
		return hashCode;
	}

	/**
	 * Returns a string representing the row.
	 * <p>Example:
	 * <pre>
	 * Row [test1, test2, test3]; properties=[prop1-&gt;value1, prop2-&gt;value2]
	 * </pre>
	 * @see #equals(java.lang.Object)
	 */
	public final String toString() {
		StringBuilder buf = new StringBuilder("Row [");
		
		final int fieldsMaxIndex = size() - 1;
		for(int i = 0; i <= fieldsMaxIndex; i++) {
			// Uses filtered values, unlike equals and hashCode.
			buf.append(fieldAt(i));
			if (i < fieldsMaxIndex)
				buf.append(", ");
		}
		buf.append(']');

		buf.append("; properties=");
		
		final Map<String, Object> props = getProperties();
		if (props != null) {
			buf.append('[');
			for (Map.Entry<String, Object> entry : props.entrySet()) {
				// Adds a separator unless the last character written is the opening bracket.
				if (buf.charAt(buf.length() - 1) != '[')
					buf.append(", ");
				buf.append(entry.getKey()).append("->").append(entry.getValue());						
			}
			buf.append(']');
		} else {
			buf.append("null");
		}
		
		return buf.toString();
	}	
}
