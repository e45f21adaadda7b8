/*
 * Edits a value as free text in one text field, built on ComponentValueEditor. While the inherited
 * constructor runs, createEditorComponent builds a FieldEditorComponent, and its
 * createFieldComponent creates valueTextField, so the field exists before this class's constructor
 * body runs. setValue stores defaultRestriction and then delegates. A choice restriction fills the
 * combobox; any other value reaches setFieldValue, which writes the text without firing. Later
 * edits to the document report value changes through undoableEditHappened, and
 * TextPolicyChoiceModel checks each choice against defaultRestriction.
 */
package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import com.telteno.common.awt.FTextField;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class FieldEditor extends ComponentValueEditor implements UndoableEditListener {
    
    /**
     * The text value editor
     */
    protected FTextField valueTextField;

    protected PolicyRestriction defaultRestriction; 
    
    FieldEditor(int snmpType) {
        this(snmpType, false);
    }
    
    FieldEditor(int snmpType, boolean inplace) {
        super(snmpType, inplace);
    }

    protected EditorComponent createEditorComponent(boolean inplace) {
        return new FieldEditorComponent();
    }

    protected PolicyChoiceModel createChoiceModel() {
        return new TextPolicyChoiceModel();
    }
    
    /**
     * Sets the number of columns of the text field; -1 leaves it unchanged.
     */
    public void setColumns(int columns) {
        // Both -1 and the current column count are skipped, so setColumns(-1) keeps whatever width
        // in columns the field already has.
        if (columns != valueTextField.getColumns() && columns != -1) {
            valueTextField.setColumns(columns);
        }
    }
    
    public void setValue(SnmpVar value, PolicyRestriction defaultRestriction) {
        // Stored before delegating, so that choices shown for this value are judged against the
        // new restriction by TextPolicyChoiceModel.
        this.defaultRestriction = defaultRestriction;
        super.setValue(value, defaultRestriction);
    }

    protected void setFieldValue(SnmpVar value) {
        setTextValue(value, valueTextField);
    }
    
    /**
     * Set the text to the given text component without firing value change events.
     */
    protected final void setTextValue(SnmpVar value, JTextComponent tc) {
        setTextValue(value == null ? "" : value.getValue(), tc);
    }

    protected final void setTextValue(String text, JTextComponent tc) {
        // Equal text is left untouched. The listener is detached so the edits made by setText do
        // not fire a value change, and is attached afterwards even when the text was equal.
        Document d = tc.getDocument();
        // Because the listener is removed before it is added, it is registered at most once, even
        // across repeated calls.
        d.removeUndoableEditListener(this);
        if (!tc.getText().equals(text)) {
            tc.setText(text);
        }
        d.addUndoableEditListener(this);
    }
    
    public void undoableEditHappened(UndoableEditEvent e) {
        // Every edit to the field's document reports a value change, whether it inserts or removes
        // text; only setTextValue's own setText is kept silent.
        fireValueChanged();
    }
    
    protected String getFieldValue() {
        return valueTextField.getText();
    }
    
    public class FieldEditorComponent extends EditorComponent {
        FieldEditorComponent() {
            super(false);
        }
        
        protected JComponent createFieldComponent(boolean inPlace) {
            // Called from the EditorComponent constructor, inside the ComponentValueEditor
            // constructor. valueTextField has no initializer, so this assignment survives the rest
            // of FieldEditor's construction.
            valueTextField = new FTextField(0, 8192);
            
            /* Ensure non-zero minimal size */
            Dimension d = valueTextField.getPreferredSize();
            // Only the width is pinned, to 100 pixels; the height stays the field's own preferred
            // height.
            d.width = 100;
            valueTextField.setPreferredSize(d);
            
            return valueTextField;
        }
        
        boolean isTextComponentContextMenuEnabled() {
            return valueTextField.isContextMenuEnabled();
        }

        void setTextComponentContextMenuEnabled(boolean enabled) {
            valueTextField.setContextMenuEnabled(enabled);
        }

        /**
         * Editability both enables the inherited choice combobox and switches editing of the text
         * field on or off.
         */
        void setComponentEditable(boolean editable) {
            super.setComponentEditable(editable);
            valueTextField.setEditable(editable);
        }        
    }    

    private final class TextPolicyChoiceModel extends PolicyChoiceModel  {
        protected boolean isAcceptable(SnmpVar item) {
            // With no default restriction every choice is acceptable; otherwise the renderer draws
            // a rejected choice in red.
            return defaultRestriction == null || defaultRestriction.isAcceptable(item);
        }
    }
}
