package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.UiUtils;
import com.telteno.common.style.Style;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public abstract class ValueEditor {
	public static final Color TEXT_COLOR = Style.TEXT_COLOR;
	public static final Color TEXT_INHERITED_COLOR = Color.GRAY;
	public static final Color TEXT_REDDEN_COLOR = Color.RED;
	public static final Color TEXT_REDDEN_INHERITED_COLOR = new Color(255, 128, 128);
	public static final Color TEXT_REDDEN_SELECTED_COLOR = TEXT_REDDEN_INHERITED_COLOR;
	public static Color TEXT_REDDEN_SELECTED_COMBOBOX_COLOR;
	public static final Color TEXT_REDDEN_SELECTED_INHERITED_COMBOBOX_COLOR = TEXT_REDDEN_INHERITED_COLOR;

	static {
		// With the Windows theme active on Vista or Server 2008, selected combo box text stays
		// full red. Otherwise it uses the lighter red.
		if (UiUtils.isOnVistaOrServer2008() && UiUtils.isWindowsThemeActive()) {
			TEXT_REDDEN_SELECTED_COMBOBOX_COLOR = TEXT_REDDEN_COLOR;
		}
		else {
			TEXT_REDDEN_SELECTED_COMBOBOX_COLOR = TEXT_REDDEN_INHERITED_COLOR;
		}
	}

	protected int snmpType;

	public static ValueEditor getEditor(final int type) {
		return getEditor(type, false, false, false);
	}

	/**
	 * @param type Type of this editor
	 * @param multiline Multiline option only affects the component if it is
	 * a StringEditor
	 * @param inplace Inplace property determines whether this editor will be used for
	 * inplace editing, such as table cell editors. Which in turn determines
	 * what this editor shall look like.
	 * @param useUnicode Whether multi-byte chars are allowed or not
	 * @return The ValueEditor component, never null
	 */
	public static ValueEditor getEditor(final int type, final boolean multiline, final boolean inplace, final boolean useUnicode) {
		return getEditor(type, multiline, inplace, useUnicode, null);
	}

	/**
	 * @param type Type of this editor
	 * @param multiline Multiline option only affects the component if it is
	 * a StringEditor
	 * @param inplace Inplace property determines whether this editor will be used for
	 * inplace editing, such as table cell editors. Which in turn determines
	 * what this editor shall look like.
	 * @param useUnicode Whether multi-byte chars are allowed or not
	 * @param checkboxOnOffValues checkbox on/off values
	 * @return The ValueEditor component, never null
	 */
	public static ValueEditor getEditor(final int type, final boolean multiline, final boolean inplace, final boolean useUnicode, final Object[] checkboxOnOffValues) {
		switch (type) {
		case SnmpVarTypes.INTEGER_TYPE:
			return new IntEditor(checkboxOnOffValues);
		case SnmpVarTypes.IP_ADDRESS_TYPE:
			return new IpAddressEditor(inplace);
		case SnmpVarTypes.COUNTER_TYPE:
			return new UnsignedIntEditor(type);
		case SnmpVarTypes.GAUGE_TYPE:
			return new UnsignedIntEditor(type);
		case SnmpVarTypes.TIME_TICKS_TYPE:
			return new TimeTicksEditor(inplace);
		case SnmpVarTypes.STRING_TYPE:
			return new StringEditor(type, multiline, useUnicode);
		case SnmpVarTypes.OCTET_STRING_TYPE:
			return new StringEditor(type, multiline, useUnicode);
		case SnmpVarTypes.OPAQUE_TYPE:
			return new StringEditor(type, multiline, useUnicode);
		case SnmpVarTypes.OID_TYPE:
			return new OIDEditor();
		case SnmpVarTypes.NULL_TYPE:
			return new NULLEditor();
		default:
			throw new IllegalArgumentException("Unknown MIB leaf type: " + type);
		}
	}

	/**
	 * A new editor starts as default, without error and enabled.
	 */
	private boolean isDefault = true;
	private boolean isError = false;
	private boolean enabled = true;
	/**
	 * Copy-on-write lets a listener add or remove listeners while events are fired, with no
	 * ConcurrentModificationException. Each firing walks the list as it was when iteration began.
	 */
	private final List<ValueChangeListener> valueChangeListeners = new CopyOnWriteArrayList<ValueChangeListener>();

	protected ValueEditor(final int snmpType) {
		this.snmpType = snmpType;
	}

	public abstract SnmpVar getValue();

	public boolean isValidValue() {
		return true;
	}

	/**
	 * @param value SnmpVar value. Can be null.
	 * @param defaultRestriction Default restriction. Can be null.
	 */
	public abstract void setValue(SnmpVar value, PolicyRestriction defaultRestriction);

	public abstract void setEditable(boolean editable);

	/**
	 * Sets multiline property. If the editor cannot have multiline use, then this method
	 * does nothing.
	 *
	 * @see #setValue(SnmpVar, PolicyRestriction)
	 */
	public void setMultiline(final boolean multiline) {
	}

	public void setMultilineOptions(final boolean wrap, final int rowPreferredNumber, final int columnPreferredNumber, final boolean acceptNewLines) {
	}

	/**
	 * Sets the number of columns to preferred value. Editors without a text
	 * component ignore this.
	 *
	 * @param columns Preferred number of columns
	 * @see #setMultiline(boolean)
	 */
	public void setColumns(final int columns) {
	}

	public final boolean isDefault() {
		return isDefault;
	}

	public void setDefault(final boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setError(final boolean isError) {
		this.isError = isError;
	}

	public final boolean isError() {
		return isError;
	}

	/**
	 * Returns component that is a suitable visual
	 * representation of this ValueEditor.
	 *
	 * @return Visual representation of this ValueEditor.
	 */
	public abstract JComponent getComponent();

	public final void addValueChangeListener(final ValueChangeListener l) {
		valueChangeListeners.add(l);
	}

	public final void removeValueChangeListener(final ValueChangeListener l) {
		valueChangeListeners.remove(l);
	}

	protected void fireValueChanged() {
		// getValue runs only when someone listens, and all listeners get the same event.
		if (!valueChangeListeners.isEmpty()) {
			final ValueChangeEvent evt = new ValueChangeEvent(this, getValue());

			for (final ValueChangeListener listener : valueChangeListeners) {
				listener.valueChanged(evt);
			}
		}
	}

	public abstract void requestFocus();

	/**
	 * showPopup is ignored unless a subclass overrides this.
	 */
	public void requestFocus(final boolean showPopup) {
		requestFocus();
	}

	/**
	 * @param alignment SwingConstants.CENTER or SwingConstants.LEFT
	 */
	public void setAlignment(final int alignment) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
		// getComponent must not return null here.
		getComponent().setEnabled(enabled);
	}

	public boolean isTextComponentContextMenuEnabled() {
		return false;
	}

	public void setTextComponentContextMenuEnabled(final boolean enabled) {
	}
}
