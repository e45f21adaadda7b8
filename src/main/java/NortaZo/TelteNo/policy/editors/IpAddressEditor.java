package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.IPEvent;
import com.telteno.common.awt.IPListener;
import com.telteno.common.awt.IpDocument;
import com.telteno.common.net.IpAddressUtils;

/**
 * A field editor for IP address with standard behavior.
 */
final class IpAddressEditor extends FieldEditor implements IPListener {
    private final IpDocument ipDocument;

    IpAddressEditor(boolean inPlace) {
        super(SnmpVarTypes.IP_ADDRESS_TYPE, inPlace);
        // Spaces are rejected on top of what IpDocument already rejects.
        ipDocument = new IpDocument(39) {
            public boolean isAllowed(char ch) {
                // But not a space
                return ch != ' ' && super.isAllowed(ch);
            }
        };
        valueTextField.setDocument(ipDocument);
        ipDocument.addIPListener(this);
    }

    /**
     * The document's IPEvents tell of the user's typing, so they are not heard while a value is
     * set.
     */
    protected void setFieldValue(SnmpVar value) {
        ipDocument.removeIPListener(this);
        valueTextField.setText(value == null ? "" : value.getValue());
        ipDocument.addIPListener(this);
    }


    public void ipValueChanged(IPEvent e) {
        fireValueChanged();
    }
    
    /**
     * @return true if the current value is a valid IP address
     */
    public boolean isValidValue() {
        // In choice mode the checked value comes from the selected choice, not the text field.
        return IpAddressUtils.isValidIpAddress(getValue().getValue());
    }

}
