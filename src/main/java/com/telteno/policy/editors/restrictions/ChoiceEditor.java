/*
 * Keeps an editable list of SnmpVar choices in a panel, with New, Edit, Add, Remove and Remove All
 * buttons when the restriction context is editable. Items live in a DefaultListModel behind the
 * scrolled list. Each list-changing action goes through one reused NewChoiceDialog and then
 * updates the model and the chosen value selectValue. It then fires the change choice command to
 * registered listeners and refreshes the button states through updateButtons. The default items in
 * defItems are both the pool the Add button offers back and the reference for flagging items as
 * errors, which the renderer paints red and areChoicesValid reports.
 */
package com.telteno.policy.editors.restrictions;

import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import com.telteno.common.awt.FButton;
import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FList;
import com.telteno.common.awt.FPanel;
import com.telteno.common.awt.FScrollPane;
import com.telteno.common.lang.ObjectUtils;
import com.telteno.common.util.ResourceUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

final class ChoiceEditor extends FPanel {

    private boolean isDefault = false; // whether displaying default
    /**
     * When true the editor is in default-choice mode: Add shows instead of New and Edit, and both
     * remove actions skip the confirmation question.
     */
    protected boolean useDefChoice = false;
    /**
     * Last value given to setEnabled; updateButtons only touches the buttons while this is true.
     */
    protected boolean enabled = true;
    private DefaultListModel choicesListModel = null;
    protected ValueEditor valueEditor = null;
    /**
     * Private copy made by setDefaultItems; null means there is no default set, so no item counts
     * as an error and Add has nothing to offer.
     */
    private SnmpVar defItems[] = null;
    /**
     * The chosen value, kept apart from the list's own selection; the new, edit and remove actions
     * keep it pointing at an item that is still present or set it to null.
     */
    private SnmpVar selectValue = null;
    private Frame parent = null;

    private final FList choicesList = new FList();
    private final FScrollPane listScrollPane = new FScrollPane(choicesList);
    private FButton newButton = null;
    private FButton editButton = null;
    private FButton removeButton = null;
    private FButton removeAllButton = null;
    private FButton addButton = null;
    private JPanel buttonPanel = null;
    private JPanel emptyPanel = null;
    /**
     * Created on the first getItemDialog call and reused by every later action.
     */
    private NewChoiceDialog itemDialog = null;
    private ValueRestrictionEditor context = null;
    /**
     * Fixed at construction from the context; when false the buttons and both panels are never
     * created and stay null, so code in this class that uses them checks editable first.
     */
    private final boolean editable;
    private boolean invalidMode = false;
    /**
     * Copy-on-write, so a listener may add or remove listeners while fireActionPerformed iterates,
     * because iteration runs over a snapshot.
     */
    private final List<ActionListener> actionListeners =
            new CopyOnWriteArrayList<ActionListener>();

    /**
     * Buttons must exist before uiInit runs, since uiInit sets their labels and lays them out; the
     * list model and renderer are installed afterwards.
     */
    ChoiceEditor(Frame parent, ValueRestrictionEditor context) {
        this.parent = parent;
        this.context = context;
        editable = context.isEditable();
        if (editable) {
            newButton = new FButton();
            editButton = new FButton();
            removeButton = new FButton();
            removeAllButton = new FButton();
            addButton = new FButton();
            buttonPanel = new FPanel();
            emptyPanel = new FPanel();
        }
        uiInit();
        choicesListModel = new DefaultListModel();
        choicesList.setModel(choicesListModel);
        choicesList.setCellRenderer(new PolicyChoiceListCellRenderer());
        if (editable) {
            // Any selection change re-evaluates which buttons are enabled, for example Edit turns
            // off once two items are selected.
            choicesList.addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    updateButtons();
                }
            });
            choicesList.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Opens the editor only when the Edit button would allow it: visible (not
                    // default-choice mode) and enabled.
                    if (editButton != null && editButton.isVisible() && editButton.isEnabled()) {
                        editItemAction();
                    }
                }
            });
        }

    }

    /**
     * Clears items, the chosen value and the defaults; removeAllItems and setDefaultItems each
     * refresh the buttons.
     */
    public void stop() {
        removeAllItems();
        selectValue = null;
        setDefaultItems(null);
    }

    public void setValueEditor(ValueEditor valueEditor) {
        this.valueEditor = valueEditor;
        // The dialog may already exist, so it is kept in step with the new value editor.
        if (itemDialog != null) {
            itemDialog.setValueEditor(valueEditor);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // In editable mode the list itself is untouched: enabling swaps the button panel in place
        // of the empty spacer and disabling swaps it back. A read-only editor instead disables the
        // list and paints its background with the control colour.
        this.enabled = enabled;
        if (editable) {
            if (enabled) {
                remove(emptyPanel);
                add(buttonPanel, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0.1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_NONE, 5, 0, 5, 0));
            } else {
                remove(buttonPanel);
                add(emptyPanel, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_VERTICAL, 60, 0, 60, 0));
            }
        } else {
            choicesList.setEnabled(enabled);
            choicesList.setBackground(enabled ? UIManager.getColor("List.background")
                    : UIManager.getColor("control"));
        }
    }

    /**
     * Both the renderer and isErrorItem read this flag, so every item counts as an error while it
     * is set.
     */
    void setInvalidMode(boolean b) {
        if (invalidMode != b) {
            invalidMode = b;
            // In editable mode setEnabled does not touch the list, so the list is disabled here as
            // well. A read-only editor stays disabled.
            setEnabled(!b && editable);
            choicesList.setEnabled(!b && editable);
        }
    }

    boolean isInvalidMode() {
        return invalidMode;
    }

    public void addActionListener(ActionListener aListener) {
        actionListeners.add(aListener);
    }

    public void removeActionListener(ActionListener aListener) {
        actionListeners.remove(aListener);
    }

    void fireActionPerformed(ActionEvent event) {
        // Listeners run in registration order on the calling thread; an exception from one stops
        // the rest.
        for (ActionListener listener : actionListeners) {
            listener.actionPerformed(event);
        }
    }

    @Override
    public void addKeyListener(KeyListener keyListener) {
        // Key listeners go to the inner list, not to the panel.
        choicesList.addKeyListener(keyListener);
    }

    /**
     * Passing true hides New and Edit and shows Add; validate re-lays out the button panel because
     * visibility changed. The button refresh and the dialog reset run on every call, even when the
     * mode is unchanged.
     */
    public void setEditMode(boolean value) {
        if (useDefChoice != value) {
            useDefChoice = value;
            if (editable) {
                addButton.setVisible(value);
                newButton.setVisible(!value);
                editButton.setVisible(!value);
                validate();
            }
        }
        updateButtons();
        if (itemDialog != null) {
            // The dialog is switched to its list on every call. The new and edit actions set the
            // text field themselves when they open it.
            itemDialog.setEditComponent(NewChoiceDialog.LIST);
        }

    }

    public void setDefaultItems(SnmpVar items[]) {
        if (items != null) {
            // The array is copied so later changes to the caller's array do not alter the
            // defaults, while the SnmpVar elements themselves are shared. New defaults can change
            // whether Add is enabled, hence the refresh.
            defItems = new SnmpVar[items.length];
            System.arraycopy(items, 0, defItems, 0, items.length);
        } else {
            defItems = null;
        }
        updateButtons();
    }

    public void addItem(SnmpVar item) {
        // A null item is ignored; an item equal to one already listed is still added.
        if (item != null) {
            choicesListModel.addElement(item);
            updateButtons();
        }
    }

    public boolean containsItem(SnmpVar item) {
        return choicesListModel.contains(item);
    }

    public void removeAllItems() {
        choicesListModel.removeAllElements();
        updateButtons();
    }

    public SnmpVar[] getItems() {
        // Builds a new array in list order; an empty list gives a zero-length array.
        SnmpVar itemsArray[] = new SnmpVar[choicesListModel.size()];
        int i = 0;
        for (Enumeration e = choicesListModel.elements(); e.hasMoreElements();) {
            itemsArray[i] = (SnmpVar) e.nextElement();
            i++;
        }
        return itemsArray;
    }

    public void setSelectedValue(SnmpVar selectValue) {
        // The chosen value is stored even if no list item equals it.
        this.selectValue = selectValue;
        choicesList.setSelectedValue(selectValue, true);
        updateButtons();
    }

    SnmpVar getSelectedValue() {
        return selectValue;
    }

    /**
     * Remove All needs at least one item, Remove needs a selection, Edit needs exactly one
     * selected item, and Add needs a default that is missing from the list. Example: defaults {a,
     * b} and list {a} with a selected enables all four, since b is missing. Nothing changes while
     * disabled or read-only, so states can go stale until the next call.
     */
    void updateButtons() {
        if (enabled && editable) {
            removeAllButton.setEnabled(choicesListModel.getSize() > 0);
            removeButton.setEnabled(choicesListModel.getSize() > 0 && choicesList.getSelectedValues().length > 0);
            editButton.setEnabled(choicesListModel.getSize() > 0 && choicesList.getSelectedValues().length == 1);
            addButton.setEnabled(canAddDeletedItems());
        }
    }

    /**
     * Each call sets resizability and clears the dialog's item; callers then set the title and the
     * edit component they need.
     */
    NewChoiceDialog getItemDialog(boolean resizeble) {
        if (itemDialog == null) {
            itemDialog = new NewChoiceDialog(parent, context, ResourceUtils.getResourceString("newItemDialogTitle"));
            itemDialog.setValueEditor(valueEditor);
        }
        itemDialog.setResizable(resizeble);
        itemDialog.clearItem();
        return itemDialog;
    }

    private void enterNewItemAction() {
        getItemDialog(false);
        itemDialog.setTitle(ResourceUtils.getResourceString("newItemDialogTitle"),
                ResourceUtils.getResourceString("newItemDialogBorderTitle"));
        itemDialog.setEditComponent(NewChoiceDialog.TEXT_FIELD);
        itemDialog.clearItem();
        // The dialog receives a snapshot of the current items, so later list changes do not reach
        // it.
        Object[] choicesArray = choicesListModel.toArray();
        SnmpVar existingItems[] = new SnmpVar[choicesArray.length];
        System.arraycopy(choicesArray, 0, existingItems, 0, choicesArray.length);
        itemDialog.setExistingItems(existingItems);
        itemDialog.show();
        // The outcome is read right after show returns; nothing changes when the dialog is not
        // closed with OK.
        if (itemDialog.isClosedOk) {
            SnmpVar snmpVar = itemDialog.getItem();
            choicesListModel.addElement(snmpVar);
            choicesList.setSelectedValue(snmpVar, true);
            // The first new item becomes the chosen value only when none is chosen yet.
            if (selectValue == null) {
                selectValue = snmpVar;
            }
            // Every list change fires the same change choice command. The pressed button is the
            // event source.
            fireActionPerformed(new ActionEvent(newButton, RestrictionEditor.changeChoiceCommandID,
                    RestrictionEditor.changeChoiceCommand));
            // A list the user has changed is no longer shown as the defaults, so the renderer
            // drops back to normal colours.
            setDefault(false);
            updateButtons();
        }
    }

    /**
     * Scans the defaults from last to first and stops at the first one absent from the list.
     * Example: defaults {a, b, c} and list {a, c} gives true at b. Null defaults give false.
     */
    private boolean canAddDeletedItems() {
        if (defItems != null) {
            int i = defItems.length;
            while (--i >= 0) {
                if (!choicesListModel.contains(defItems[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires non-null defaults, since the loop below walks defItems directly; the Add button is
     * only enabled when canAddDeletedItems has found a missing default. The dialog list is filled
     * with only those defaults not already listed.
     */
    void addItemAction() {
        getItemDialog(true);
        itemDialog.setTitle(ResourceUtils.getResourceString("addItemDialogTitle"),
                ResourceUtils.getResourceString("addItemDialogBorderTitle"));
        itemDialog.setDefItems(null);
        for (SnmpVar defItem : defItems) {
            if (!choicesListModel.contains(defItem)) {
                itemDialog.addItem(defItem);
            }
        }
        itemDialog.setEditComponent(NewChoiceDialog.LIST);
        itemDialog.show();
        if (itemDialog.isClosedOk) {
            Object[] addItems = itemDialog.getItems();
            // Chosen items are appended in dialog order and the first is selected. The event fires
            // whenever getItems is non-null, even for an empty array. The chosen value is left as
            // it was.
            if (addItems != null) {
                for (Object addItem : addItems) {
                    choicesListModel.addElement(addItem);
                }
                if (addItems.length != 0) {
                    choicesList.setSelectedValue(addItems[0], true);
                }
                fireActionPerformed(new ActionEvent(addButton, RestrictionEditor.changeChoiceCommandID,
                        RestrictionEditor.changeChoiceCommand));
            }
            updateButtons();
        }
    }

    void editItemAction() {
        getItemDialog(false);
        itemDialog.setTitle(ResourceUtils.getResourceString("editItemDialogTitle"),
                ResourceUtils.getResourceString("editItemDialogBorderTitle"));
        // With several items selected this is the lowest selected index; the Edit button is only
        // enabled for exactly one.
        int select = choicesList.getSelectedIndex();
        itemDialog.setEditComponent(NewChoiceDialog.TEXT_FIELD);
        itemDialog.setItem((SnmpVar) choicesList.getSelectedValue());
        Object[] choicesArray = choicesListModel.toArray();
        SnmpVar existingItems[] = new SnmpVar[choicesArray.length];
        System.arraycopy(choicesArray, 0, existingItems, 0, choicesArray.length);
        itemDialog.setExistingItems(existingItems);
        itemDialog.show();
        if (itemDialog.isClosedOk) {
            SnmpVar snmpVar = itemDialog.getItem();
            // The edited item replaces the chosen value when it was the chosen value.
            if (selectValue == null || selectValue.equals(choicesListModel.getElementAt(select))) {
                selectValue = snmpVar;
            }
            // Removing then inserting at the same index keeps the item's position. Example: list
            // {a, b, c}, editing b into x at index 1 gives {a, x, c}, and if b was chosen, x
            // becomes chosen.
            choicesListModel.removeElementAt(select);
            choicesListModel.insertElementAt(snmpVar, select);
            choicesList.setSelectedValue(snmpVar, true);
            fireActionPerformed(new ActionEvent(editButton, RestrictionEditor.changeChoiceCommandID,
                    RestrictionEditor.changeChoiceCommand));
            updateButtons();
        }
    }

    void removeItemsAction() {
        int code = 0;
        // A return code of 0 means go ahead; in default-choice mode no question is asked and
        // removal proceeds.
        if (!useDefChoice) {
            code = context.getOptionPane().askConfirmation(ResourceUtils.getResourceString("removeConfirmationQuestion"));
        }
        if (code == 0) {
            int iSel;
            int firstRemovedIndex = 0;
            // Selected values come in index order, so sel[0] gives the lowest removed index.
            Object sel[] = choicesList.getSelectedValues();
            if (sel.length != 0) {
                firstRemovedIndex = choicesListModel.indexOf(sel[0]);
            }
            for (iSel = 0; iSel < sel.length; iSel++) {
                // Compared by text, not equals, so the chosen value is cleared whenever its text
                // matches a removed item.
                if (selectValue != null && sel[iSel].toString().equals(selectValue.toString())) {
                    selectValue = null;
                }
                // removeElement drops only the first element equal to the selected value.
                choicesListModel.removeElement(sel[iSel]);
            }
            // When the chosen value was removed, the first remaining item takes its place.
            if (selectValue == null && choicesListModel.getSize() != 0) {
                selectValue = (SnmpVar) choicesListModel.getElementAt(0);
            }
            if (choicesListModel.getSize() != 0) {
                // Selection moves to the item just before the first removed one, or to the top.
                // Example: list {a, b, c, d}, removing b and c (first index 1) selects index 0,
                // which is a.
                choicesList.setSelectedIndex((firstRemovedIndex != 0 ? firstRemovedIndex - 1 : 0));
            }
            fireActionPerformed(new ActionEvent(removeButton, RestrictionEditor.changeChoiceCommandID,
                    RestrictionEditor.changeChoiceCommand));
            updateButtons();
        }
    }

    void removeAllItemsAction() {
        int code = 0;
        if (!useDefChoice) {
            code = context.getOptionPane().askConfirmation(ResourceUtils.getResourceString("removeAllConfirmationQuestion"));
        }
        if (code == 0) {
            choicesListModel.removeAllElements();
            // Clears the chosen value too, so getSelectedValue returns null afterwards.
            selectValue = null;
            fireActionPerformed(new ActionEvent(removeAllButton, RestrictionEditor.changeChoiceCommandID,
                    RestrictionEditor.changeChoiceCommand));
            updateButtons();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Buttons are refreshed before the panel is shown, as their states may be stale.
        updateButtons();
        super.setVisible(visible);
    }

    private void uiInit() {
        setLayout(new FGridBagLayout());
        listScrollPane.setPreferredSize(new Dimension(100, 100));
        listScrollPane.setMinimumSize(new Dimension(100, 100));
        // The scrolled list goes in the panel's first cell with a fixed preferred and minimum size
        // of 100 by 100.
        add(listScrollPane, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 2, 1, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_BOTH, 5, 5, 5, 6));
        if (editable) {
            newButton.setText(ResourceUtils.getResourceString("newButtonLabel"));
            removeButton.setText(ResourceUtils.getResourceString("removeButtonLabel"));
            removeAllButton.setText(ResourceUtils.getResourceString("removeAllButtonLabel"));
            addButton.setText(ResourceUtils.getResourceString("addButtonLabel"));
            editButton.setText(ResourceUtils.getResourceString("editButtonLabel"));
            // A single listener serves all five buttons and dispatches on the event source.
            ActionListener al = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if (source == newButton) {
                        enterNewItemAction();
                    } else if (source == removeButton) {
                        removeItemsAction();
                    } else if (source == removeAllButton) {
                        removeAllItemsAction();
                    } else if (source == addButton) {
                        addItemAction();
                    } else if (source == editButton) {
                        editItemAction();
                    }
                }
            };
            newButton.addActionListener(al);
            removeButton.addActionListener(al);
            removeAllButton.addActionListener(al);
            addButton.addActionListener(al);
            editButton.addActionListener(al);
            buttonPanel.setLayout(new FGridBagLayout());
            add(buttonPanel, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_VERTICAL, 5, 5, 5, 5));
            buttonPanel.add(newButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 1, 0, 5, 0));
            buttonPanel.add(editButton, FGridBagLayout.getSharedConstraints(0, 1, 2, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 5, 0));
            buttonPanel.add(addButton, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 5, 0, 5, 0));
            buttonPanel.add(removeButton, FGridBagLayout.getSharedConstraints(0, 2, 2, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 5, 0));
            buttonPanel.add(removeAllButton, FGridBagLayout.getSharedConstraints(0, 3, 2, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 5, 0));
            // New and Add both sit in the button panel, but Add starts hidden, so setEditMode
            // decides which of the two shows.
            addButton.setVisible(false);
        }
    }

    /**
     * Stores the focus and selection flags during rendering so paint can draw the focus rectangle.
     * A selected but unfocused cell uses the control colour as background.
     */
    private final class PolicyChoiceListCellRenderer extends DefaultListCellRenderer {

        private boolean cellHasFocus = false;
        private boolean isSelected = false;
        private Color borderFocusColor = UIManager.getColor("TabbedPane.focus");
        private Color borderSelectionFocusColor = UIManager.getColor("Tree.selectionBorderColor");
        private Color simpleForeground = UIManager.getColor("List.foreground");
        private Color selectionFocusForeground = UIManager.getColor("List.selectionForeground");

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            this.cellHasFocus = cellHasFocus;
            this.isSelected = isSelected;
            setComponentOrientation(list.getComponentOrientation());
            setBackground(isSelected
                    ? (cellHasFocus ? list.getSelectionBackground() : UIManager.getColor("control"))
                    : list.getBackground());
            if (value instanceof Icon) {
                setIcon((Icon) value);
                setText("");
            } else {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
            }

            if (editable) {
                // A read-only list always renders enabled text, so its disabled state shows only
                // through the background colour.
                setEnabled(list.isEnabled());
            } else {
                setEnabled(true);
            }
            setFont(list.getFont());

            // Foreground priority: invalid mode paints all red. Otherwise an item matching no
            // default is red, or pink when selected or while defaults are shown. Defaults being
            // shown makes the rest grey, or yellow when selected. Everything else uses the normal
            // list colours.
            if (invalidMode) {
                setForeground(Color.RED);
            } else if (isErrorItem((SnmpVar) value)) {
                setForeground(isSelected || isDefault ? Color.PINK : Color.RED);
            } else if (ChoiceEditor.this.isDefault) {
                setForeground(isSelected ? Color.YELLOW : Color.GRAY);
            } else {
                setForeground(isSelected && cellHasFocus ? selectionFocusForeground : simpleForeground);
            }
            return this;
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // The dashed focus rectangle is drawn over the normal painting, in a colour that
            // depends on selection.
            if (cellHasFocus) {
                g.setColor(isSelected ? borderSelectionFocusColor : borderFocusColor);
                BasicGraphicsUtils.drawDashedRect(g, 0, 0, getWidth(), getHeight());
            }
        }
    }

    /**
     * The repaint makes the renderer apply the default-colour rules at once.
     */
    void setDefault(boolean flag) {
        this.isDefault = flag;
        choicesList.repaint();
    }

    /**
     * Matches by getValue through ObjectUtils.equal rather than full equality. Example: defaults
     * with values 1 and 2 make an item with value 3 an error. Without defaults no item is an error
     * unless invalid mode is on.
     */
    private boolean isErrorItem(SnmpVar item) {
        if (invalidMode) {
            return true;
        }
        if (defItems != null) {
            int i = defItems.length;
            while (--i >= 0) {
                if (ObjectUtils.equal(defItems[i].getValue(), item.getValue())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without defaults this returns true without scanning, so invalid mode alone does not make it
     * false; an empty list also gives true.
     */
    public boolean areChoicesValid() {
        if (defItems != null) {
            for (Enumeration e = choicesListModel.elements(); e.hasMoreElements();) {
                if (isErrorItem((SnmpVar) e.nextElement())) {
                    return false;
                }
            }
        }
        return true;
    }
}
