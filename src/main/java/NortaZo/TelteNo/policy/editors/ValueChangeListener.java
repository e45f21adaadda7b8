/*
 * Callback that ValueEditor.fireValueChanged invokes for each value change.
 */
package NortaZo.TelteNo.policy.editors;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
	abstract void valueChanged(ValueChangeEvent evt);
}
