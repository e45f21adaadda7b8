package NortaZo.TelteNo.policy.editors;

import com.telteno.common.awt.EventQueueUtilities;
import com.telteno.common.awt.FComboBox;
import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FPanel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * A panel showing either a field component or a choice combobox.
 * At any time only one of the components is shown, and it occupies the whole width of the panel.
 * The choices are set by setChoices(), the field is shown by setField().
 */
abstract class EditorComponent extends FPanel {
    private int alignment = SwingConstants.CENTER;

    protected JComponent editorComponent;
    private final JComponent fieldComponent;
    private final FComboBox choiceComponent;

    EditorComponent(boolean inPlace) {
        super(new FGridBagLayout());
        setOpaque(false);
        
        // Starts in field mode, so isUseChoices is false until setChoices runs.
        editorComponent = fieldComponent = createFieldComponent(inPlace);
        choiceComponent = createChoiceComponent();
        choiceComponent.setBackground(Color.WHITE);
        
        layoutComponent();
    }

    public synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        choiceComponent.addMouseListener(l);
    }

    /**
     * Creates the field component. Called from the constructor, so it must not use
     * other subcomponents.
     */
    protected abstract JComponent createFieldComponent(boolean inPlace);

    private FComboBox createChoiceComponent() {
        FComboBox cbx = new FComboBox();
        cbx.setLightWeightPopupEnabled(true);
        return cbx;
    }

    public void setAlignment(int alignment) {
        if (alignment != SwingConstants.CENTER && alignment != SwingConstants.LEFT) {
            throw new IllegalArgumentException("Alignment value must SwingConstants.CENTER or SwingConstants.LEFT");
        }
        if (this.alignment != alignment) {
            this.alignment = alignment;
            doLayoutComponent();
        }
    }

    public int getAlignment() {
        return alignment;
    }

    final boolean isUseChoices() {
        return editorComponent == choiceComponent;
    }

    final boolean isUseField() {
        return !isUseChoices();
    }

    final boolean isChoiceComponentFocusOwner() {
        return choiceComponent.isFocusOwner();
    }

    Object getSelectedChoice() {
        return isUseChoices() ? choiceComponent.getSelectedItem() : null;
    }

    /**
     * Set the choices to the choice component
     * @param choices the list of the possible choices
     * @param selectedChoice the choice to select
     */
    void setChoices(Object[] choices, Object selectedChoice) {
        setComponent(choiceComponent);
        PolicyChoiceModel model = (PolicyChoiceModel)choiceComponent.getModel();
        model.removeAllObjects();
        if (choices.length == 0) {
            // Keeps the list non-empty; the entry is not an SnmpVar, so getValue reads it as an
            // empty valid value.
            model.addObject("  ");
        }
        for (Object choice : choices) {
            // Null entries are skipped.
            if (choice != null) {
                model.addObject(choice);
            }
        }
        if (selectedChoice != null) {
            // Clearing first makes the next call count as a change even when an equal item was
            // already selected.
            choiceComponent.setSelectedItem(null);
            choiceComponent.setSelectedItem(selectedChoice);
        }
        // Select the last item if none selected
        if (choiceComponent.getSelectedIndex() == -1) {
            // Also reached when selectedChoice is null or not in the list. Example: three choices
            // select index 2; an empty list selects the placeholder.
            choiceComponent.setSelectedIndex(model.getSize() - 1);
        }
    }

    void setField() {
        setComponent(fieldComponent);
    }

    protected final void setComponent(JComponent component) {
        // Same component: no relayout.
        if (editorComponent != component) {
            editorComponent = component;
            doLayoutComponent();
        }
    }

    public boolean hasFocus() {
        return super.hasFocus() || editorComponent.hasFocus();
    }

    public void requestFocus() {
        requestFocusAndShowPopup(true);
    }
    
    /**
     * Request focus to the editor component 
     */
    void requestFocusAndShowPopup(boolean showPopup) {
        if (editorComponent != null) {
            editorComponent.requestFocus();
        }
        if (showPopup) {
            // Posted, so the popup is shown after the focus change
            EventQueueUtilities.invokeLater(new Runnable() {
                public void run() {
                    // By the time this runs the mode may have switched or the panel been removed,
                    // so both are checked again.
                    if (isUseChoices() && choiceComponent.isDisplayable()) {
                        choiceComponent.showPopup();
                    }
                }
            });
        }
    }

    void setComponentEditable(boolean editable) {
        choiceComponent.setEnabled(editable);
    }

    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        // Both components are switched, whichever is shown, so a later mode switch keeps the
        // state.
        choiceComponent.setEnabled(enabled);
        fieldComponent.setEnabled(enabled);
    }

    void setComponentForeground(Color color) {
        // Both get the color so it survives a switch between field and choices.
        choiceComponent.setForeground(color);
        fieldComponent.setForeground(color);
    }

    /**
     * Overwritten in FieldEditorComponent level to enquire the text field
     */
    boolean isTextComponentContextMenuEnabled() {
        return false;
    }

    /**
     * Overwritten in FieldEditorComponent level to enquire the text field
     */
    void setTextComponentContextMenuEnabled(boolean enabled) {
        // nothing
    }

    void addChoiceListener(ActionListener al) {
        choiceComponent.addActionListener(al);
    }

    void setChoiceModel(PolicyChoiceModel cbm) {
        choiceComponent.setModel(cbm);
    }

    void setChoiceRenderer(ListCellRenderer lcr) {
        choiceComponent.setRenderer(lcr);
    }

    final void doLayoutComponent() {
        // The panel holds a single child, so it is cleared and rebuilt; validate and repaint are
        // needed because this may run while the panel is already showing.
        removeAll();
        layoutComponent();
        validate();
        repaint();
    }

    protected void layoutComponent() {
        add(editorComponent, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
    }
}
