package com.telteno.policy.editors.restrictions;

import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import com.telteno.common.awt.AbstractPropertiesDialog;
import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FList;
import com.telteno.common.awt.FPanel;
import com.telteno.common.awt.FScrollPane;
import com.telteno.common.awt.FTitledBorder;
import com.telteno.common.util.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * Dialog for new choice definition
 */
final class NewChoiceDialog extends AbstractPropertiesDialog {
    
    /**
     * Element is text field
     */
    public static final int TEXT_FIELD = 0;

    /**
     * Element is list
     */
    public static final int LIST = 1;
    
    /**
     * Value of component
     */
    private int useComponent = TEXT_FIELD;
    
    /**
     * All existing items
     */
    private SnmpVar[] existingItems = null;
    
    /**
     * Value of item before edit
     */
    protected String oldValue = "";
    
    /**
     * Value for return
     */
    protected boolean isClosedOk = false;

    /**
     * Value editor
     */
    private ValueEditor valueEditor = null;
    
    /**
     * Dialog size while the list is shown
     */
    private Dimension sizeWithList = null;

    /**
     * Panel for choice in choice dialog
     */
    protected final JPanel editorPanel = new FPanel();
    
    /**
     * Choice dialog border
     */
    protected final FTitledBorder itemBorder = new FTitledBorder("", 20);
    
    /**
     * Value editor panel
     */
    protected final JPanel valuePanel = new FPanel();
    
    /**
     * Choice list
     */
    protected final FList itemsList = new FList();

    /**
     * Model for choice list
     */
    protected final DefaultListModel listModel = new DefaultListModel();

    /**
     * Scroll panel
     */
    protected final JScrollPane scrollPane = new FScrollPane(itemsList);
    
    /**
     * Context
     */
    private ValueRestrictionEditor context = null;
    
    /**
     * Creates a new choice dialog
     * @param parent the Frame from which the dialog is displayed
     * @param title  the String to display in the dialog's title bar
     */
    NewChoiceDialog(Frame parent, ValueRestrictionEditor aContext, String title) {
        super("newChoiceDialog", parent, title);
        this.context = aContext;
        // valueEditor is dereferenced when the dialog becomes visible, so setValueEditor must be
        // called before the first show or this listener throws.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
            	valueEditor.requestFocus();
            }
        });

        valuePanel.setLayout(new FGridBagLayout());
        valuePanel.setBorder(itemBorder);
        editorPanel.setLayout(new BorderLayout());
        scrollPane.setPreferredSize(new Dimension(100, 100));
        valuePanel.add(scrollPane, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
            FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_BOTH, 5, 5, 5, 5));
        valuePanel.add(editorPanel,
            FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_CENTER,
            FGridBagConstraints.Fill.GB_BOTH, 5, 5, 5, 5));
        insertContent(null, valuePanel);

        itemsList.setModel(listModel);
        // Actions from the list go to the same handler as the OK button, so activating an item
        // runs the same validation and closes the dialog on success.
        itemsList.addActionListener(getOkActionListener());
        setDefaultButton(getOkButton());
    }
    
    /**
     * Sets title for dialog
     */
    void setTitle(String title, String borderLabel) {
        super.setTitle(title);
        itemBorder.setTitle(borderLabel);
    }

    /**
     * Sets all existing items
     */
    void setExistingItems(SnmpVar[] existingItems) {
        this.existingItems = existingItems;
    }
        
    /**
     * Sets value editor
     */
    void setValueEditor(ValueEditor valueEditor) {
        // The editor component is rebuilt only when a different editor is given; passing the
        // current one again leaves the panel untouched.
        if (this.valueEditor != valueEditor) {
        	this.valueEditor = valueEditor;
        	editorPanel.removeAll();
        	editorPanel.add(valueEditor.getComponent(), BorderLayout.CENTER);
        }
    }
    
    /**
     * Set some component for editing
     *
     * @param element Element for editing, in this case it can be 
     *  TEXT_FIELD or LIST
     */
    void setEditComponent(int element) {
        // Any value other than TEXT_FIELD switches to list mode.
        if (element == TEXT_FIELD) {
        	scrollPane.setVisible(false);
        	editorPanel.setVisible(true);
            useComponent = TEXT_FIELD;
        } else {
        	editorPanel.setVisible(false);
        	scrollPane.setVisible(true);
            useComponent = LIST;
        }
    }

    /**
     * Insert item to edit dialog
     * @param objectElement item
     */
    void setItem(Object objectElement) {
        // The old value is kept in string form so that ok() can let an unchanged item pass the
        // duplicate check.
        oldValue = objectElement.toString();
        if (useComponent == TEXT_FIELD) {
            // Items that are not SnmpVar clear the editor instead of being shown.
            if (objectElement instanceof SnmpVar) {
            	valueEditor.setValue((SnmpVar) objectElement, null);
            } else {
            	valueEditor.setValue(null, null);
            }
        } else {
            int i = 0;
            ListModel model = itemsList.getModel();
            // Elements are compared with the string form of the item. Each match replaces the
            // selection, so with duplicates the last match stays selected.
            for (Enumeration items = ((DefaultListModel) model).elements(); items.hasMoreElements();) {
                if (items.nextElement().equals(objectElement.toString())) {
                    itemsList.setSelectedIndex(i);
                }
                i++;
            }
        }
    }

    /**
     * Clear dialog
     */
    void clearItem() {
        // In list mode, clearing empties the list model, so the items must be supplied again
        // before the next use.
        oldValue = "";
        if (useComponent == TEXT_FIELD) {
        	valueEditor.setValue(null, null);
        } else {
            ((DefaultListModel) itemsList.getModel()).removeAllElements();
        }
    }

    /**
     * Set items in list
     * @param items defaults items
     */
    void setDefItems(String[] items) {
        // Replaces all list contents; a null array leaves the list empty.
        ListModel model = itemsList.getModel();
        ((DefaultListModel) model).removeAllElements();
        if (items != null) {
            for (String item : items) {
                ((DefaultListModel) model).addElement(item);
            }
        }
    }
    
    /**
     * Returns value in editor
     * @return value in editor
     */
    SnmpVar getItem() {
    	return valueEditor.getValue();
    }

    /**
     *  Returns the selected items
     *  @return array of the selected items in list
     */
    Object[] getItems() {
        // Returns an empty array when nothing is selected.
        return itemsList.getSelectedValues();
    }

    /**
     *  Insert item in list model
     */
    void addItem(SnmpVar item) {
        ListModel model = itemsList.getModel();
        if (item != null) {
            ((DefaultListModel) model).addElement(item);
        }
    }

    /** Cancels this dialog */
    void cancelButton_actionPerformed() {
        dispose();
    }

    /**
     * OK Action
     */
    protected void ok() {
        boolean correctField = true;
        if (useComponent == TEXT_FIELD) {
            // The value is trimmed before checks, so a blank entry counts as empty and is
            // rejected.
            String value = valueEditor.getValue().toString().trim();
            if (value.length() == 0 || !valueEditor.isValidValue()) {
                context.getOptionPane().showErrorMessage(ResourceUtils.getResourceString("invalidChoiceItemValueMessage"));
                correctField = false;
            } else if (existingItems != null && !oldValue.equals(value)) {
            	// The loop stops at the first duplicate, so only one error message is shown.
            	for (int i = 0; correctField && i < existingItems.length; i++) {
                    if (existingItems[i].getValue().equals(valueEditor.getValue().getValue())) {
                        context.getOptionPane().showErrorMessage(ResourceUtils.getResourceString("alreadyExistItemValueMessage"));
                        correctField = false;
                    }
                }
            }
        } else {
            if (itemsList.getSelectedIndex() < 0) {
                context.getOptionPane().showErrorMessage(ResourceUtils.getResourceString("notSelectedItemMessage"));
                correctField = false;
            }
        }
        // On failure the dialog stays open and isClosedOk stays false.
        if (correctField) {
            isClosedOk = true;
            dispose();
        }
    }
    
    /**
     * Dispose
     */
    public void dispose() {
        if (useComponent != TEXT_FIELD) {
            // The list-mode size is remembered on close, so a user-resized list dialog reopens at
            // the same size.
            sizeWithList = getSize();
        }
        super.dispose();
    }

    /**
     * Show dialog
     */
    public void show() {
        // Text mode always packs. List mode packs only until a size has been saved by dispose().
        if (useComponent == TEXT_FIELD) {
            pack();
        } else if (sizeWithList != null) {
            setSize(sizeWithList);
            validate();
        } else {
            pack();
        }
        // Reset on every show, so isClosedOk describes only the latest showing.
        isClosedOk = false;
        super.show();
    }
}
