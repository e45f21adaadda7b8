/*
 * Represents an SNMP timeticks value, an unsigned count of hundredths of a second, and renders it
 * as days, hours, minutes and seconds through localized resource strings. toString prefers a
 * non-empty visible value and otherwise uses getTimeticksString, which formats the numeric value
 * once and caches it.
 */
package NortaZo.TelteNo.policy.impl;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.StringUtils;
import com.telteno.common.util.ResourceUtils;

import java.util.Map;

public class SnmpTimeticks extends SnmpUnsignedInt {
	private static final long serialVersionUID = 8625964923410906102L;

	public static String toString(long time) {
		// One centisecond equals 10 milliseconds
		final long MS_IN_DAY = 24 * 60 * 60 * 100;
		final long MS_IN_HOUR = 60 * 60 * 100;
		final long MS_IN_MIN = 60 * 100;
		final long MS_IN_SEC = 100;
		
		StringBuilder visibleValue = new StringBuilder(36);

		if (time != 0) {		
			long days = time / MS_IN_DAY;
			time -= days * MS_IN_DAY;
								
			long hours = time / MS_IN_HOUR;
			time -= hours * MS_IN_HOUR;
					
			long min = time / MS_IN_MIN;
			time -= min * MS_IN_MIN;
					
			float sec = time / (float) MS_IN_SEC;
	
			if (days != 0) visibleValue.append(ResourceUtils.getResourceString("days", new Object[]{Long.valueOf(days)}));
			if (hours != 0) visibleValue.append(ResourceUtils.getResourceString("hours", new Object[]{Long.valueOf(hours)}));
			if (min != 0) visibleValue.append(ResourceUtils.getResourceString("min", new Object[]{Long.valueOf(min)}));
			if (sec != 0) visibleValue.append(ResourceUtils.getResourceString("sec", new Object[]{Float.valueOf(sec)}));
		}
		else {
			// A zero count is rendered as zero seconds rather than left blank.
			visibleValue.append(ResourceUtils.getResourceString("sec", new Object[]{Float.valueOf(0.0F)}));
		}
		
		return visibleValue.toString().trim();
	}

	public SnmpTimeticks(String value, PolicyRestriction policyRestriction, String visibleValue) {
		this(value, policyRestriction, visibleValue, true);
	}

	public SnmpTimeticks(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		this(value, policyRestriction, visibleValue, valid, null, null);
	}

	public SnmpTimeticks(String value, PolicyRestriction policyRestriction, String visibleValue, boolean valid, Map properties, Map tempProperties) {
		super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
	}

	public String toString() {
		String visibleValue = super.getVisibleValue();
		if(StringUtils.isNullOrEmpty(visibleValue)) {
			return getTimeticksString();
		} else {
			return visibleValue;
		}
	}

	public final int getType() {
		return SnmpVarTypes.TIME_TICKS_TYPE;
	}

	/**
	 * Transient, so a deserialized object recomputes it on first use.
	 */
	private transient String timeTicksString = null;

	public String getTimeticksString() {
		try {
			if (timeTicksString == null) {
				timeTicksString = getValue() != null ? toString(getLongValue()): "";
			}
			return timeTicksString;
		} catch (FNumberFormatException ex) {
			// When the value does not parse, the raw value string is returned and nothing is
			// cached, so parsing is retried on the next call.
			return getValue();
		}
	}
}
