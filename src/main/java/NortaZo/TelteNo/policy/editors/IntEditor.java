/*
 * Edits an integer either as digits in the text field or, when checkbox options are given, as a
 * checkbox. The options array holds the label, the off value and the on value. In checkbox mode
 * the panel shows the checkbox, setValue ticks it when the value matches the on value, and
 * getFieldValue turns the tick back into the text of the off or on value. Without options the
 * inherited text field is used with IntDocument, which lets only integer text through and trims
 * leading zeros. Checkbox item events and document edits both fire value changes.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FCheckBox;
import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.IntegerUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class IntEditor extends FieldEditor implements ItemListener {
    
    private final Object[] checkboxOptions;
    private final FCheckBox checkBox = new FCheckBox();
    
    IntEditor(Object[] checkboxOptions /* checkbox text, off value, on value */) {
        super(SnmpVarTypes.INTEGER_TYPE);
        // A non-null array must have exactly three entries; null selects the plain integer field.
        if(checkboxOptions != null && checkboxOptions.length != 3) {
            throw new IllegalArgumentException("checkboxOptions[] length must be 3");
        }
        this.checkboxOptions = checkboxOptions;
        if(checkboxOptions != null) {
            if (checkboxOptions[0] != null) {
                // checkboxOptions is assigned above this call because IntComponent.setField reads
                // it to swap in the checkbox. With a null label the field stays shown until
                // setValue.
                editorComponent.setField();
                checkBox.setText(checkboxOptions[0].toString());
            }
        }
        // Replaces the field's document. IntDocument registers this editor as its listener, so
        // typing is reported from the start.
        valueTextField.setDocument(new IntDocument());
    }
    
    protected EditorComponent createEditorComponent(boolean inplace) {
        return new IntComponent();
    }

    public void setValue(SnmpVar value, PolicyRestriction defaultRestriction) {
        if(checkboxOptions != null) {
            // Checkbox mode bypasses the superclass choice handling: the value is kept only for
            // its restriction and properties, and a choice restriction is never shown.
            setValueInternal(value);
            editorComponent.setField();
            // The box is ticked when the value is the on value itself or equals it; null and any
            // other value, including the off value, leave it unticked.
            boolean selected = (value == checkboxOptions[2]) || (value != null && value.equals(checkboxOptions[2]));
            // When setting initial value supress any events
            checkBox.removeItemListener(this);
            checkBox.setSelected(selected);
            checkBox.addItemListener(this);
        }
        else {
            super.setValue(value, defaultRestriction);
        }
    }

    protected String getFieldValue() {
        if (checkboxOptions != null) {
            // Entries 1 and 2 must be SnmpVar instances, or this cast throws.
            SnmpVar val = checkBox.isSelected() ? (SnmpVar) checkboxOptions[2] : (SnmpVar) checkboxOptions[1];
            return val.getValue();
        }
        else {
            return super.getFieldValue();
        }
    }
    
    public void itemStateChanged(ItemEvent e) {
        fireValueChanged();
    }

    /**
     * Also dims the checkbox, without firing item events.
     */
    public void setDefault(boolean isDefault) {
        // The superclass recolors the field and combobox; the checkbox is dimmed separately below.
        super.setDefault(isDefault);
        checkBox.removeItemListener(this); // No event
        checkBox.setDimmed(isDefault);
        checkBox.addItemListener(this);
    }
    
    private final class IntComponent extends FieldEditor.FieldEditorComponent {
        /**
         * Implicitly runs the FieldEditorComponent constructor, so the text field is created even
         * in checkbox mode.
         */
        private IntComponent() {
        }
        
        void setField() {
            if(checkboxOptions != null) {
                setComponent(checkBox);
            }
            else {
                super.setField();
            }                
        }
        
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            // The checkbox follows both setEnabled and setComponentEditable, so whichever is
            // called last decides whether it is enabled.
            checkBox.setEnabled(enabled);
        }

        void setComponentEditable(boolean editable) {
            super.setComponentEditable(editable);
            checkBox.setEnabled(editable);            
        }        
    }
    
    private final class IntDocument extends PlainDocument {
        IntDocument() {
            addUndoableEditListener(IntEditor.this);
        }
    
        public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
            // While the field is not editable, any text is inserted without the integer check or
            // zero trimming.
            if (!valueTextField.isEditable()) {
                super.insertString(offs, str, attr);
                return;
            }
            // Surrounding spaces are dropped, and an insertion that is blank after trimming
            // inserts nothing.
            str = str.trim();
            if (str.length() != 0) {
                // Build the resulting text and reject the insertion if it is not an integer.
                String newText = new StringBuilder(getText(0, getLength())).insert(offs, str).toString();
                // A lone minus sign is allowed
                if (!newText.equals("-")) {
                    try {
                        // Example: with "12" in the field and "a" typed at the end, "12a" fails to
                        // parse and the insertion is dropped.
                        IntegerUtils.parseInt(newText);
                    }
                    catch (FNumberFormatException ex) {
                        return;
                    }
                }
                super.insertString(offs, str, attr);
                // Remove unnecessary leading zeros
                char[] chars = newText.toCharArray();
                int firstZeroCount = 0;
                // starting index of digits - after sign
                int startIndex = 0;
                int charsLength = chars.length;
                // newText is never empty here because str is not, so chars[0] exists.
                if (chars[0] == '-') {
                    startIndex = 1;
                    charsLength--;
                }
                for (int i = startIndex; i < startIndex + charsLength; i++) {
                    if (chars[i] != '0') {
                        break;
                    }
                    firstZeroCount++;
                }
                // Examples: "05" loses one zero and becomes "5"; "-007" loses two zeros after the
                // sign and becomes "-7"; "00" keeps one zero; "-0" loses the sign and leaves "0".
                if (firstZeroCount > 0) {
                    if (charsLength > 1) {
                        if (firstZeroCount < charsLength) {
                            super.remove(startIndex, firstZeroCount);
                        }
                        else {
                            // 00...00
                            super.remove(startIndex, firstZeroCount - 1);
                        }
                    }
                    else if (charsLength == 1 && startIndex == 1) {
                        // -0
                        super.remove(0, firstZeroCount);
                    }
                }
            }
        }
    }
}
