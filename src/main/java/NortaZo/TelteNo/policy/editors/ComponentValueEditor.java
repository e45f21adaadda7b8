package NortaZo.TelteNo.policy.editors;

import NortaZo.TelteNo.policy.impl.PolicyChoice;
import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import com.telteno.common.awt.FListCellRenderer;
import com.telteno.common.awt.UiUtils;
import com.telteno.common.style.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The abstract class for the Editors that use components for rendering the value,
 * either as a field or as a list of choices.
 */
abstract class ComponentValueEditor extends ValueEditor implements ValueChangeListener, ActionListener {

    /**
     * The value to edit. This also contains the restrictions.
     */
    private SnmpVar value;
    protected final EditorComponent editorComponent;

    protected ComponentValueEditor(int snmpType, boolean inplace) {
        super(snmpType);
        // Runs inside this constructor, before any subclass field initializer, so
        // createEditorComponent and whatever it builds must not rely on subclass fields;
        // FieldEditor's valueTextField is assigned from within this call and survives only because
        // it has no initializer.
        editorComponent = createEditorComponent(inplace);
        editorComponent.setChoiceModel(createChoiceModel());
        editorComponent.setChoiceRenderer(new PolicyChoiceRenderer());
        editorComponent.addChoiceListener(this);
        addValueChangeListener(this); // Reset default state when value changed (to cause update of the component foreground)
    }

    /**
     * Creates the component used for editing the value.
     */
    protected abstract EditorComponent createEditorComponent(boolean inPlace);

    protected PolicyChoiceModel createChoiceModel() {
        return new PolicyChoiceModel();
    }

    public JComponent getComponent() {
        return editorComponent;
    }

    public void setAlignment(int alignment) {
        editorComponent.setAlignment(alignment);
    }
    
    /**
     * In choice mode a selection that is not an SnmpVar, such as the blank placeholder of an empty
     * list, gives empty text, no visible value, valid, and no properties.
     */
    public SnmpVar getValue() {
        String textValue = "";
        String visibleValue = null;
        boolean valid = true;
        Map<String, Object> properties = null;
        Map<String, Object> tempProperties = null;
        if (editorComponent.isUseChoices()) {
            Object item = editorComponent.getSelectedChoice();
            if (item instanceof SnmpVar) {
                SnmpVar var = (SnmpVar)item;
                textValue = var.getValue();
                visibleValue = var.getVisibleValue();
                valid = var.getValidValue();
                properties = var.getProperties();
                tempProperties = var.getTempProperties();
            }
        }
        else {
            textValue = getFieldValue();
            // Field mode keeps the validity of the last value set; with no value it counts as
            // valid.
            valid = value == null || value.getValidValue();
            if (value != null) {
                properties = value.getProperties();
                tempProperties = value.getTempProperties();
            }
        }
        return createSnmpVar(textValue, visibleValue, valid, properties, tempProperties);
    }

    /**
     * Create SnmpVar with restrictions copied from the value set in setValue
     */
    protected SnmpVar createSnmpVar(String svalue, String visibleValue, boolean valid, Map<String, Object> properties, Map<String, Object> tempProperties) {
        // Without a set value there is no restriction, and the given property maps are dropped.
        if (value == null) {
            return SnmpVar.createSnmpVar(snmpType, svalue, null, visibleValue, valid, null, null);
        }
        else {
            return SnmpVar.createSnmpVar(snmpType, svalue, value.getPolicyRestriction(), visibleValue, valid, properties, tempProperties);
        }
    }

    protected String getFieldValue() {
        return "";
    }

    /**
     * Lets subclasses set the value field
     */
    protected final void setValueInternal(SnmpVar value) {
        this.value = value;
    }

    /**
     * Shows the choices of a choice restriction, otherwise the field
     */
    public void setValue(SnmpVar value, PolicyRestriction defaultRestriction) {
        // Stored first so getValue and createSnmpVar use this value's restriction in either mode.
        setValueInternal(value);
        PolicyRestriction restriction = value != null ? value.getPolicyRestriction() : null;
        if (restriction instanceof PolicyChoice) {
            PolicyChoice choiceRestriction = (PolicyChoice)restriction;
            int choicesCount = choiceRestriction.size();
            SnmpVar[] choices = new SnmpVar[choicesCount];
            for (int i = 0; i < choicesCount; i++) {
                choices[i] = choiceRestriction.choiceAt(i);
            }
            // Filling the combobox changes its selection and fires action events; the flag makes
            // actionPerformed skip them so loading a value is not reported as a user change. The
            // finally clears it even if setChoices throws; otherwise every later user selection
            // would be ignored.
            setInternalSelect(true);
            try {
                editorComponent.setChoices(choices, value);
            }
            finally {
                setInternalSelect(false);
            }
        }
        else {
            // Any other restriction, including none, shows the field instead of the choices.
            editorComponent.setField();
            setFieldValue(value);
        }
    }

    /**
     * Sets the value to visual component. This is only called if component does not contain choice list.
     * @param value the value the component is set to show.
     */
    protected abstract void setFieldValue(SnmpVar value);

    /**
     * Calculates the color:
     * <ul>
     * <li>Inherited and Error: dimmed red
     * <li>Error: red
     * <li>Inherited: dimmed widget color
     * <li>Enabled: widget color
     * <li>otherwise: null
     * </ul>
     */
    protected Color getContextColor() {
        // Error wins over default; when not error, not default and disabled, the result is null.
        return isError() ? (isDefault() ? ValueEditor.TEXT_REDDEN_INHERITED_COLOR : ValueEditor.TEXT_REDDEN_COLOR)
                : (isDefault() ? ValueEditor.TEXT_INHERITED_COLOR : (isEnabled() ? ValueEditor.TEXT_COLOR : null));
    }

    /**
     * Each state flag feeds getContextColor, so the foreground is recomputed after every change.
     */
    public void setDefault(boolean isDefault) {
        super.setDefault(isDefault);
        editorComponent.setComponentForeground(getContextColor());
    }

    public final void setError(boolean isError) {
        super.setError(isError);
        editorComponent.setComponentForeground(getContextColor());
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editorComponent.setComponentForeground(getContextColor());
    }

    public void setEditable(boolean editable) {
        editorComponent.setComponentEditable(editable);
    }

    @Override
    public void requestFocus() {
        // Without an argument the popup is shown as well.
        requestFocus(true);
    }
    
    @Override
    public final void requestFocus(boolean showPopup) {
        editorComponent.requestFocusAndShowPopup(showPopup);
    }

    /**
     * Set while the choices are filled in programmatically, so that no value change events are fired
     * { @see #actionPerformed } 
     */
    private boolean internalSelect = false;

    void setInternalSelect(boolean internalSelect) {
        this.internalSelect = internalSelect;
    }

    boolean isInternalSelect() {
        return internalSelect;
    }

    /**
     * Notifies the listeners unless the selection was made internally.
     */
    public void actionPerformed(ActionEvent e) {
        // Only user selections reach the listeners.
        if (!isInternalSelect()) {
            fireValueChanged();
        }
    }

    public void valueChanged(ValueChangeEvent event) {
        setDefault(false); // Any change clears the default state
    }

    /**
     * Forwards to editor component
     * @see EditorComponent#isTextComponentContextMenuEnabled
     */
    public boolean isTextComponentContextMenuEnabled() {
        return editorComponent.isTextComponentContextMenuEnabled();
    }

    /**
     * Forwards to editor component
     * @see EditorComponent#setTextComponentContextMenuEnabled
     */
    public void setTextComponentContextMenuEnabled(boolean enabled) {
        editorComponent.setTextComponentContextMenuEnabled(enabled);
    }

    protected void layoutComponent() {
        editorComponent.doLayoutComponent();
    }

    /**
     * Renders the choices, coloring invalid or unacceptable ones red.
     */
    private final class PolicyChoiceRenderer extends FListCellRenderer {
        private boolean cellHasFocus;

        /**
         * Index -1 is the combobox display area rather than a popup row.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean cellHasFocus) {
            // No highlighting for the combobox display area on Vista with a Windows theme
            if (index < 0 && UiUtils.isOnVistaOrServer2008() && UiUtils.isWindowsThemeActive()) {
                selected = false;
            }
            super.getListCellRendererComponent(list,
                    value == null ? null : value.toString(),
                            index, selected, cellHasFocus);
            // Goes through super to bypass the override below, so the computed color always
            // replaces the one left from the previous cell.
            super.setForeground(getForeground(list, index, selected));
            super.setBackground(getBackground(list, selected));
            // The display area has focus when the combobox owns the focus
            this.cellHasFocus = cellHasFocus || editorComponent.isChoiceComponentFocusOwner() && index < 0;
            return this;
        }

        private Color getBackground(JList list, boolean selected) {
            if (selected) {
                // Active selection colors only while the popup list itself holds permanent focus.
                return KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == list ?
                        Style.SELECTION_ACTIVE_BACKGROUND_COLOR :
                            Style.SELECTION_INACTIVE_BACKGROUND_COLOR;
            }
            else {
                // Unselected cells set no background of their own.
                return null;
            }
        }

        private Color getForeground(JList list, int index, boolean selected) {
            // Relies on createChoiceModel returning a PolicyChoiceModel; the constructor installs
            // it on the combobox.
            PolicyChoiceModel model = (PolicyChoiceModel)list.getModel();
            // Items that are not SnmpVar, such as the blank placeholder, keep the plain text
            // color.
            Color foreground = ValueEditor.TEXT_COLOR;
            // The display area shows the model's selected item.
            Object objectItem = index == -1
            ? model.getSelectedItem()
                    : model.getElementAt(index);
            if (objectItem instanceof SnmpVar) {
                SnmpVar item = (SnmpVar)objectItem;
                // Erroneous or unacceptable item is displayed red
                if ((isError() && index == -1) || !item.isValid() || !model.isAcceptable(item)) {
                    if (selected) {
                        if (index == -1) {
                            if (isDefault()) {
                                foreground = ValueEditor.TEXT_REDDEN_SELECTED_INHERITED_COMBOBOX_COLOR;
                            }
                            else {
                                foreground = ValueEditor.TEXT_REDDEN_SELECTED_COMBOBOX_COLOR;
                            }
                        }
                        else {
                            foreground = ValueEditor.TEXT_REDDEN_SELECTED_COLOR;
                        }
                    }
                    else if (isDefault()) {
                        foreground = ValueEditor.TEXT_REDDEN_INHERITED_COLOR;
                    }
                    else {
                        foreground = ValueEditor.TEXT_REDDEN_COLOR;
                    }
                }
                else {
                    if (selected && index != -1) {
                        // We really need new color here. Do not risk in mutating the TEXT_COLOR
                        foreground = new ReplaceableColor(UIManager.getColor("ComboBox.selectionForeground"));
                    }
                    else {
                        if (isDefault()) {
                            foreground = new ReplaceableColor(ValueEditor.TEXT_INHERITED_COLOR);
                        }
                        else if (ComponentValueEditor.this.isEnabled()) {
                            foreground = new ReplaceableColor(ValueEditor.TEXT_COLOR);
                        }
                        else {
                            foreground = new ReplaceableColor(UIManager.getColor("ComboBox.disabledForeground"));
                        }
                    }
                }
            }
            return foreground;
        }

        /*
         * Only a missing or replaceable foreground may be replaced
         */
        @Override
        public void setForeground(Color c) {
            // A red color set by getForeground is not a ReplaceableColor, so other callers cannot
            // overwrite it until the next render.
            Color foreground = getForeground();
            if (foreground == null || foreground instanceof ReplaceableColor) {
                super.setForeground(c);
            }
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (cellHasFocus) {
                // The dashed focus rectangle starts after the icon, so only the text area is
                // outlined.
                int imageOffset = getLabelStart();
                g.setColor(Color.BLACK);
                BasicGraphicsUtils.drawDashedRect(g, imageOffset, 0, getWidth() - 1 - imageOffset, getHeight());
            }
        }

        /*
         * The x position where the label text starts, after the icon.
         */
        private int getLabelStart() {
            Icon icon = getIcon();
            if (icon != null && icon.getIconWidth() > 0 && getText() != null) {
                // Example: a 16 pixel icon with an icon-text gap of 4 gives 19; a gap of 0 gives
                // 16.
                return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Marks a foreground color that the renderer may replace.
     */
    private static class ReplaceableColor extends ColorUIResource {
        /**
         * Being a ColorUIResource also marks it as a look-and-feel default for Swing.
         */
        ReplaceableColor(Color c) {
            super(c);
        }
    }
}
