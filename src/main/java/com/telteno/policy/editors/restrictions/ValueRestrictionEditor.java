/*
 * Provides a Swing panel for editing one policy restriction: access flags (final, hidden) and a
 * value restriction that is none, a list of choices or a min/max range. The constructor builds
 * only the control groups whose bits are set in showComponents, and wires listeners only when
 * editable. start() loads a value restriction together with a type restriction, installs value
 * editors for the SNMP type, and sets which radio buttons are selected and enabled. When the two
 * restrictions differ in kind, the panel enters invalid mode until the user picks a type. User
 * changes reach the superclass listeners as action events with either a type or an access command
 * id, and isRestrictionValid checks the current controls against the SNMP type.
 */
package com.telteno.policy.editors.restrictions;

import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.PolicyChoice;
import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FButtonGroup;
import com.telteno.common.awt.FCheckBox;
import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FOptionPane;
import com.telteno.common.awt.FPanel;
import com.telteno.common.awt.FRadioButton;
import com.telteno.common.awt.FTitledBorder;
import com.telteno.common.util.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;
import javax.swing.JPanel;

/**
 * Listens to its own radio buttons and checkboxes as an ItemListener, and to the choice and range
 * sub-editors as an ActionListener; both kinds are passed on through fireActionPerformed.
 */
public class ValueRestrictionEditor extends RestrictionEditor implements ItemListener, ActionListener {

    /**
     * Set once from the showComponents bits. When a flag is false the matching controls are never
     * created and stay null, so most methods check these flags before touching them.
     */
    private boolean showValueRestrictonEditor = false;
    private boolean showAccessRestrictonEditor = false;
    //Access restriction UI controls
    private FPanel panelGroupBoxAccess = null;
    protected FCheckBox checkboxFinal = null;
    protected FCheckBox checkboxHidden = null;
    //Value restriction UI controls
    private JPanel panelGroupBoxValue = null;
    private FRadioButton rangeCheckbox = null;
    private FRadioButton choicesCheckbox = null;
    private FRadioButton noneCheckbox = null;
    /**
     * Holds the model of the last selected value radio button. start resets it to the none
     * button's model, and restrictionTypeChanged overwrites it.
     */
    private ButtonModel prevCheckbox = null;
    private FButtonGroup valueCheckboxGroup = null;
    /**
     * This is an empty placeholder sized to zero, shown when "none" is selected so the value area
     * collapses.
     */
    private JPanel noneEditorPanel = null;
    private ChoiceEditor choiceEditor = null;
    private RangeEditor rangeEditor = null;
    /**
     * This is the one sub-panel currently visible; setRestrictionPanel hides it before showing a
     * replacement.
     */
    private JPanel currentRestrictionPanel = null;
    /**
     * This is the radio button last selected, either by code or by the user. itemStateChanged
     * ignores a SELECTED event from it, so that re-selecting the same button fires no type change.
     */
    private Component currentCheckbox = null;
    private FTitledBorder accessRestrictionTitle =
        new FTitledBorder(ResourceUtils.getResourceString("accessRestrictionTitle"),
        20);
    private FTitledBorder valueRestrictionTitle =
        new FTitledBorder(ResourceUtils.getResourceString("valueRestrictionTitle"),
        new Insets(0, 20, 0, 5));
    /**
     * valueRestr is the restriction being edited. typeRestr decides which kinds of restriction may
     * be chosen, and supplies the default choices and ranges.
     */
    private PolicyRestriction valueRestr = null;
    private PolicyRestriction typeRestr = null;
    private int snmpType;
    /**
     * This value is passed to each created value editor through setMultilineOptions.
     */
    private int rowCount;
    /**
     * This is true when typeRestr is a choice or a range but valueRestr is not the same kind. It
     * is recomputed on every start.
     */
    private boolean specialDifferenceCase = false;
    /**
     * While true, the final and hidden checkboxes are disabled; it is cleared when the user or the
     * code selects a restriction type.
     */
    private boolean invalidMode = false;
    /**
     * The option pane is created lazily by getOptionPane.
     */
    private FOptionPane optionPane = null;
    private final Frame parent;
    private final String messageBoxTitle;

    /**
     * showComponents is a bit mask; passing ACCESS_CONTROLS | VALUE_CONTROLS builds both groups.
     * uiInit must run first because it creates the controls the listeners attach to. Controls are
     * disabled on a read-only editor even though no listeners are added to them.
     */
    public ValueRestrictionEditor(final Frame parent, final int showComponents, final boolean editable,
            final String messageBoxTitle) {
        super(editable);
        this.parent = parent;
        this.messageBoxTitle = messageBoxTitle;
        showValueRestrictonEditor = (showComponents & VALUE_CONTROLS) != 0;
        showAccessRestrictonEditor = (showComponents & ACCESS_CONTROLS) != 0;
        uiInit();
        if (editable) {
            if (showAccessRestrictonEditor) {
                checkboxFinal.addItemListener(this);
                checkboxHidden.addItemListener(this);
            }
            if (showValueRestrictonEditor) {
                noneCheckbox.addItemListener(this);
                choicesCheckbox.addItemListener(this);
                rangeCheckbox.addItemListener(this);
                choiceEditor.addActionListener(this);
                rangeEditor.addActionListener(this);
            }
        }
        if (showAccessRestrictonEditor) {
            checkboxFinal.setEnabled(editable);
            checkboxHidden.setEnabled(editable);
        }
        if (showValueRestrictonEditor) {
            rangeCheckbox.setEnabled(editable);
            choicesCheckbox.setEnabled(editable);
            noneCheckbox.setEnabled(editable);
            choiceEditor.setEnabled(editable);
            rangeEditor.setEnabled(editable);
        }
    }

    /**
     * The pane is built on the first call with the parent frame and title fixed at construction,
     * and the same instance is returned afterwards.
     */
    public final FOptionPane getOptionPane() {
        if (optionPane == null) {
            optionPane = new FOptionPane(parent, messageBoxTitle);
        }
        return optionPane;
    }

    @Override
    public final String getMessageBoxTitle() {
        return messageBoxTitle;
    }

    @Override
    public boolean isRestrictionValid() {
        // Because getRestrictionType returns NoneEditorType when value controls are hidden, the
        // choice and range branches run only when choiceEditor and rangeEditor exist.
        final int restrictionType = getRestrictionType();
        switch (restrictionType) {
            case ChoiceEditorType:
                // Builds a PolicyChoice from the items currently in the list plus the access
                // flags, and lets it check itself against the SNMP type loaded by start.
                return new PolicyChoice(getChoiceItems(), isHidden(), isFinal()).isCorrect(snmpType);
            case RangeEditorType: {
                // getRanges returns the minimum at index 0 and the maximum at index 1.
                final String[] rangesArray = getRanges();
                return new PolicyRange(rangesArray[0], rangesArray[1], isHidden(), isFinal()).isCorrect(snmpType);
            }
            case NoneEditorType:
                return true;
            default:
                // The shown getRestrictionType returns only the three handled types, so this
                // branch is not reached from here.
                throw new RuntimeException("unexpected restriction type: " + restrictionType);
        }
    }

    /**
     * Installs editors for the current snmpType into the choice and range sub-editors. A choice
     * type installs only a choice editor, a range type installs a pair of range editors, and no
     * type restriction installs all three. In the differing case, both the type's kind and the
     * value's kind get editors, so the mismatched value can still be displayed.
     */
    private void initValueEditors(final boolean multiline, final boolean useUnicode) {
        if (specialDifferenceCase) {
            if (typeRestr instanceof PolicyChoice) {
                setValueEditors(snmpType, this.createEditor(multiline, useUnicode), null, null);
                if (valueRestr instanceof PolicyRange) {
                    setValueEditors(snmpType, null, this.createEditor(multiline, useUnicode),
                            this.createEditor(multiline, useUnicode));
                }
            } else if (typeRestr instanceof PolicyRange) {
                // The range needs two separate editor instances, one for the minimum and one for
                // the maximum; setValueEditors installs range editors only when both are non-null.
                setValueEditors(snmpType, null, this.createEditor(multiline, useUnicode),
                        this.createEditor(multiline, useUnicode));
                if (valueRestr instanceof PolicyChoice) {
                    setValueEditors(snmpType, this.createEditor(multiline, useUnicode), null, null);
                }
            }
        } else {
            if (typeRestr instanceof PolicyChoice) {
                setValueEditors(snmpType, this.createEditor(multiline, useUnicode), null, null);
            } else if (typeRestr instanceof PolicyRange) {
                setValueEditors(snmpType, null, this.createEditor(multiline, useUnicode),
                        this.createEditor(multiline, useUnicode));
            } else {
                setValueEditors(snmpType, this.createEditor(multiline, useUnicode),
                        this.createEditor(multiline, useUnicode), this.createEditor(multiline, useUnicode));
            }
        }
    }

    private ValueEditor createEditor(final boolean multiline, final boolean useUnicode) {
        // Each call returns a fresh editor for the current snmpType and rowCount, so start must
        // assign both fields before initValueEditors runs.
        final ValueEditor editor = ValueEditor.getEditor(snmpType, multiline, false, useUnicode);
        editor.setMultilineOptions(false, rowCount, -1, multiline);
        return editor;
    }

    private void initAccessRestricton() {
        // setFinal and setHidden detach the item listener while setting, so loading the flags
        // fires no access-change event.
        setFinal(valueRestr.isFinal());
        setHidden(valueRestr.isHidden());
    }

    /**
     * Only acts on an actual change. While invalid, the final and hidden checkboxes are disabled;
     * a read-only editor keeps them disabled.
     */
    private void setInvalidMode(final boolean b) {
        if (invalidMode != b) {
            invalidMode = b;
            if (showAccessRestrictonEditor) {
                // For example, b true disables both checkboxes; b false enables them only if the
                // editor is editable.
                checkboxFinal.setEnabled(!b && editable);
                checkboxHidden.setEnabled(!b && editable);
            }
        }
    }

    public boolean isInvalidMode() {
        return invalidMode;
    }

    private void initValueRestricton() {
        // Here typeRestr is always a PolicyChoice or a PolicyRange, by the way
        // isSpecialDifferenceCase is defined. The type's kind is enabled and filled from the type,
        // while the value's own kind is selected and shown, flagged invalid, with its button
        // disabled.
        if (specialDifferenceCase) {
            // This is a baseline panel only; each setRestrictionType call below runs
            // restrictionTypeChanged, which shows the panel for whichever button is then selected.
            setRestrictionPanel(choiceEditor);
            if (typeRestr instanceof PolicyChoice) {
                setEnabledRestrictionType(ChoiceEditorType, true);
                setChoice((PolicyChoice) typeRestr);
                setDefChoice((PolicyChoice) typeRestr);
                if (valueRestr instanceof PolicyRange) {
                    setRestrictionType(RangeEditorType);
                    final PolicyRange pr = (PolicyRange) valueRestr;
                    setRanges(pr.getLower(), pr.getHigher(), false);
                    // The type gives no ranges here, so null clears any range defaults left over
                    // from an earlier start.
                    setDefRanges(null, snmpType);
                    // This flag is set after setRestrictionType, because restrictionTypeChanged
                    // clears the sub-editor flags while invalid mode is still on from an earlier
                    // start.
                    rangeEditor.setInvalidMode(true);
                } else {
                    setRestrictionType(NoneEditorType);
                }
                // Disabling a button does not change the selection, so the mismatched range or
                // none stays selected but cannot be picked again; only the choice button remains
                // usable.
                setEnabledRestrictionType(RangeEditorType, false);
                setEnabledRestrictionType(NoneEditorType, false);
            } else if (typeRestr instanceof PolicyRange) {
                setEnabledRestrictionType(RangeEditorType, true);
                // The range fields are prefilled with the type's bounds, so the range editor shows
                // valid values if the user switches to it.
                setDefRanges((PolicyRange) typeRestr, snmpType);
                PolicyRange pr = (PolicyRange) typeRestr;
                setRanges(pr.getLower(), pr.getHigher(), false);
                if (valueRestr instanceof PolicyChoice) {
                    setRestrictionType(ChoiceEditorType);
                    setChoice((PolicyChoice) valueRestr);
                    choiceEditor.setInvalidMode(true);
                } else {
                    setRestrictionType(NoneEditorType);
                }
                setEnabledRestrictionType(ChoiceEditorType, false);
                setEnabledRestrictionType(NoneEditorType, false);
            }
            // This comes last because every setRestrictionType and setEnabledRestrictionType call
            // above runs restrictionTypeChanged, which would end invalid mode again.
            setInvalidMode(true);
        } else {
            // This ends the invalid state left by an earlier start that was in the differing case.
            if (invalidMode) {
                setInvalidMode(false);
                rangeEditor.setInvalidMode(false);
                choiceEditor.setInvalidMode(false);
            }
            setRestrictionPanel(choiceEditor);
            // Outside the differing case, a choice type implies the value is also a PolicyChoice,
            // so the cast below cannot fail; the same holds for ranges.
            if (typeRestr instanceof PolicyChoice) {
                setEnabledRestrictionType(ChoiceEditorType, true);
                setRestrictionType(ChoiceEditorType);
                setEnabledRestrictionType(RangeEditorType, false);
                setEnabledRestrictionType(NoneEditorType, false);
                setChoice((PolicyChoice) valueRestr);
                setDefChoice((PolicyChoice) typeRestr);
            } else if (typeRestr instanceof PolicyRange) {
                setEnabledRestrictionType(RangeEditorType, true);
                setRestrictionType(RangeEditorType);
                setEnabledRestrictionType(ChoiceEditorType, false);
                setEnabledRestrictionType(NoneEditorType, false);
                setDefRanges((PolicyRange) typeRestr, snmpType);
                PolicyRange pr = (PolicyRange) valueRestr;
                setRanges(pr.getLower(), pr.getHigher(), false);
            } else {
                // With no type restriction, the defaults are cleared and choice edit mode is
                // switched off.
                setDefChoice(null);
                setDefRanges(null, snmpType);
                setEnabledRestrictionType(NoneEditorType, true);
                setEnabledRestrictionType(ChoiceEditorType, true);
                // ranges are only offered for the integer SNMP types
                setEnabledRestrictionType(RangeEditorType, SnmpVarTypes.isIntegerType(snmpType));
                // The value's own kind is selected; a bare PolicyRestriction selects none.
                if (valueRestr instanceof PolicyChoice) {
                    setRestrictionType(ChoiceEditorType);
                    setChoice((PolicyChoice) valueRestr);
                } else if (valueRestr instanceof PolicyRange) {
                    setRestrictionType(RangeEditorType);
                    PolicyRange pr = (PolicyRange) valueRestr;
                    setRanges(pr.getLower(), pr.getHigher(), false);
                    setDefRanges(null, snmpType);
                } else {
                    setRestrictionType(NoneEditorType);
                }
            }
        }
    }

    /**
     * For example, a PolicyChoice type with a PolicyRange value returns true, and so does a
     * PolicyRange type with a bare PolicyRestriction value. A bare type returns false whatever the
     * value is.
     */
    private boolean isSpecialDifferenceCase() {
        if (typeRestr instanceof PolicyChoice && !(valueRestr instanceof PolicyChoice)) {
            return true;
        }
        return typeRestr instanceof PolicyRange && !(valueRestr instanceof PolicyRange);
    }

    public void start(PolicyRestriction valueRestr, final PolicyRestriction typeRestr, final int snmpType,
            final boolean multiline, final int rowCount, final boolean useUnicode) {
        // A null value is replaced by a bare restriction, which then takes the none branches
        // below.
        if (valueRestr == null) {
            valueRestr = new PolicyRestriction(false, false);
        }
        // All fields are assigned before isSpecialDifferenceCase and the init methods run, because
        // those methods read them.
        this.valueRestr = valueRestr;
        this.typeRestr = typeRestr;
        this.snmpType = snmpType;
        this.rowCount = rowCount;
        this.specialDifferenceCase = this.isSpecialDifferenceCase();
        if (showAccessRestrictonEditor) {
            this.initAccessRestricton();
        }
        if (showValueRestrictonEditor) {
            // prevCheckbox is reset before the editors and the selection are rebuilt.
            prevCheckbox = this.noneCheckbox.getModel();
            this.initValueEditors(multiline, useUnicode);
            this.initValueRestricton();
        }
        // The panel is laid out again after the sub-panels shown or hidden above have changed.
        validate();
    }

    @Override
    public void stop() {
        // Stops both sub-editors; nothing happens when the value group was never built.
        if (showValueRestrictonEditor) {
            choiceEditor.stop();
            rangeEditor.stop();
        }
    }

    private void uiInit() {
        // The access group sits in grid row 0 and the value group in row 1. The access group takes
        // the vertical weight only when the value group is absent.
        setLayout(new FGridBagLayout());

        if (showAccessRestrictonEditor) {
            //Init access controls
            panelGroupBoxAccess = new FPanel(new BorderLayout());
            panelGroupBoxAccess.setOpaque(false);
            checkboxFinal = new FCheckBox();
            checkboxHidden = new FCheckBox();
            panelGroupBoxAccess.setBorder(accessRestrictionTitle);
            //Add access controls
            add(panelGroupBoxAccess,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, showValueRestrictonEditor ? 0.0 : 1.0,
                    FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_HORIZONTAL,
                    1, 0, 1, 0));
            final FPanel wrapAccess = new FPanel();
            wrapAccess.setOpaque(false);
            wrapAccess.add(checkboxFinal);
            wrapAccess.add(checkboxHidden);
            panelGroupBoxAccess.add(wrapAccess, BorderLayout.WEST);
            checkboxFinal.setText(ResourceUtils.getResourceString("finalButtonLabel"));
            checkboxHidden.setText(ResourceUtils.getResourceString("hiddenButtonLabel"));
        }

        if (showValueRestrictonEditor) {
            //Init value controls
            panelGroupBoxValue = new FPanel(new FGridBagLayout());
            rangeCheckbox = new FRadioButton();
            choicesCheckbox = new FRadioButton();
            noneCheckbox = new FRadioButton();
            valueCheckboxGroup = new FButtonGroup();
            noneEditorPanel = new FPanel();
            // A zero preferred and minimum size lets the value area shrink when "none" is chosen.
            noneEditorPanel.setPreferredSize(new Dimension(0, 0));
            noneEditorPanel.setMinimumSize(new Dimension(0, 0));
            choiceEditor = new ChoiceEditor(parent, this);
            rangeEditor = new RangeEditor();
            panelGroupBoxValue.setBorder(valueRestrictionTitle);
            //Add value controls
            add(panelGroupBoxValue,
                    FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_BOTH,
                    1, 0, 1, 0));
            //Add checkboxes with wrapper
            final FPanel wrapValue = new FPanel();
            wrapValue.add(noneCheckbox);
            wrapValue.add(choicesCheckbox);
            wrapValue.add(rangeCheckbox);
            // Inside the value group, the buttons occupy row 0, and the none, choice and range
            // panels occupy rows 1 to 3 across four columns. Only one of those panels is visible
            // at a time.
            panelGroupBoxValue.add(wrapValue,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE,
                    2, 0, 2, 5));
            // The button group makes the three radio buttons mutually exclusive, which
            // getRestrictionType and restrictionTypeChanged rely on.
            valueCheckboxGroup.add(rangeCheckbox);
            valueCheckboxGroup.add(choicesCheckbox);
            valueCheckboxGroup.add(noneCheckbox);
            rangeCheckbox.setText(ResourceUtils.getResourceString("rangeButtonLabel"));
            choicesCheckbox.setText(ResourceUtils.getResourceString("choicesButtonLabel"));
            noneCheckbox.setText(ResourceUtils.getResourceString("noneButtonLabel"));
            //Add editors
            rangeEditor.setVisible(false);
            noneEditorPanel.setVisible(false);
            panelGroupBoxValue.add(noneEditorPanel,
                    FGridBagLayout.getSharedConstraints(0, 1, 4, 1, 1.0, 1.0,
                    FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0));
            panelGroupBoxValue.add(choiceEditor,
                    FGridBagLayout.getSharedConstraints(0, 2, 4, 1, 1.0, 1.0,
                    FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0));
            panelGroupBoxValue.add(rangeEditor,
                    FGridBagLayout.getSharedConstraints(0, 3, 4, 1, 1.0, 1.0,
                    FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
        }
    }

    private void setRestrictionPanel(final JPanel newRestrictionPanel) {
        // Nothing happens if the panel is already current, which avoids a needless validate.
        if (currentRestrictionPanel != newRestrictionPanel) {
            if (currentRestrictionPanel != null) {
                currentRestrictionPanel.setVisible(false);
            }
            currentRestrictionPanel = newRestrictionPanel;
            if (newRestrictionPanel != null) {
                newRestrictionPanel.setVisible(true);
            }
            validate();
        }
    }

    private void restrictionTypeChanged() {
        // It reads the group selection and shows the matching panel; if no button is selected, the
        // current panel stays. It is called by setRestrictionType, setEnabledRestrictionType and
        // itemStateChanged.
        prevCheckbox = valueCheckboxGroup.getSelection();
        if (prevCheckbox == noneCheckbox.getModel()) {
            setRestrictionPanel(noneEditorPanel);
        } else if (prevCheckbox == rangeCheckbox.getModel()) {
            setRestrictionPanel(rangeEditor);
        } else if (prevCheckbox == choicesCheckbox.getModel()) {
            setRestrictionPanel(choiceEditor);
        }
        // Any explicit choice of restriction type ends invalid mode, which re-enables the access
        // checkboxes of an editable editor and clears both sub-editors' invalid flags.
        if (invalidMode) {
            setInvalidMode(false);
            if (choiceEditor.isInvalidMode()) {
                choiceEditor.setInvalidMode(false);
            }
            if (rangeEditor.isInvalidMode()) {
                rangeEditor.setInvalidMode(false);
            }
        }
    }

    public void setValueEditors(final int snmpType, final ValueEditor choiceValueEditor,
            final ValueEditor rangeValueEditor1,
            final ValueEditor rangeValueEditor2) {
        // A null choice editor keeps the one already installed, and range editors are replaced
        // only as a pair.
        if (showValueRestrictonEditor) {
            if (choiceValueEditor != null) {
                choiceEditor.setValueEditor(choiceValueEditor);
            }
            if (rangeValueEditor1 != null && rangeValueEditor2 != null) {
                rangeEditor.setValueEditor(snmpType, rangeValueEditor1, rangeValueEditor2);
            }
        }
    }

    /**
     * Returns NoneEditorType when the value controls are hidden or no button is selected.
     */
    public int getRestrictionType() {
        int type = NoneEditorType;
        if (showValueRestrictonEditor) {
            if (valueCheckboxGroup.getSelection() == rangeCheckbox.getModel()) {
                type = RangeEditorType;
            } else if (valueCheckboxGroup.getSelection() == choicesCheckbox.getModel()) {
                type = ChoiceEditorType;
            }
        }
        return type;
    }

    /**
     * The listener is removed only from the button being selected, so this programmatic change
     * fires no type event. The button that loses the selection sends DESELECTED, which
     * itemStateChanged ignores. Updating currentCheckbox keeps a later user click on the same
     * button silent. An unknown type leaves the selection alone, but the panel is still re-synced.
     */
    public void setRestrictionType(final int type) {
        if (showValueRestrictonEditor) {
            switch (type) {
                case ChoiceEditorType:
                    choicesCheckbox.removeItemListener(this);
                    valueCheckboxGroup.setSelected(choicesCheckbox.getModel(), true);
                    choicesCheckbox.addItemListener(this);
                    currentCheckbox = choicesCheckbox;
                    break;
                case RangeEditorType:
                    rangeCheckbox.removeItemListener(this);
                    valueCheckboxGroup.setSelected(rangeCheckbox.getModel(), true);
                    rangeCheckbox.addItemListener(this);
                    currentCheckbox = rangeCheckbox;
                    break;
                case NoneEditorType:
                    noneCheckbox.removeItemListener(this);
                    valueCheckboxGroup.setSelected(noneCheckbox.getModel(), true);
                    noneCheckbox.addItemListener(this);
                    currentCheckbox = noneCheckbox;
                    break;
                default:
                    break;
            }
            restrictionTypeChanged();
        }
    }

    public boolean isNoneEnabled() {
        // This has no guard, so it needs the value controls to have been built; containsChoice,
        // getRanges and the range and choice checks below have the same need.
        return noneCheckbox.isEnabled();
    }

    public boolean containsChoice(final SnmpVar choice) {
        return choiceEditor.containsItem(choice);
    }

    public void setEnabledRestrictionType(final int type, final boolean enabled) {
        // Does nothing on a read-only editor. Any type other than ChoiceEditorType or
        // RangeEditorType is taken as "none".
        if (editable && showValueRestrictonEditor) {
            switch (type) {
                case ChoiceEditorType:
                    choicesCheckbox.setEnabled(enabled);
                    break;
                case RangeEditorType:
                    rangeCheckbox.setEnabled(enabled);
                    break;
                default:
                    noneCheckbox.setEnabled(enabled);
                    break;
            }
            restrictionTypeChanged();
        }
    }

    public SnmpVar[] getChoiceItems() {
        // It returns null when the value group is hidden.
        return showValueRestrictonEditor ? choiceEditor.getItems() : null;
    }

    public void setChoice(final PolicyChoice choices) {
        if (showValueRestrictonEditor) {
            // The list is always emptied first; a null argument leaves it empty.
            choiceEditor.removeAllItems();
            if (choices != null) {
                for (int i = 0; i < choices.size(); i++) {
                    choiceEditor.addItem(choices.choiceAt(i));
                }
            }
        }
    }

    public void addChoice(final SnmpVar choice) {
        if (showValueRestrictonEditor && choice != null) {
            choiceEditor.addItem(choice);
        }
    }

    public void setSelectValue(final SnmpVar selectValue) {
        if (showValueRestrictonEditor) {
            choiceEditor.setSelectedValue(selectValue);
        }
    }

    public void setDefChoice(final PolicyChoice choices) {
        if (showValueRestrictonEditor) {
            if (choices != null) {
                // The choices are copied in order into an array. A non-null set turns the choice
                // editor's edit mode on, and null turns it off.
                SnmpVar[] items = new SnmpVar[choices.size()];
                for (int i = 0; i < choices.size(); i++) {
                    items[i] = choices.choiceAt(i);
                }
                choiceEditor.setDefaultItems(items);
                choiceEditor.setEditMode(true);
            } else {
                choiceEditor.setEditMode(false);
            }
        }
    }

    public String[] getRanges() {
        return new String[]{
                    rangeEditor.getMinValue(), rangeEditor.getMaxValue()
                };
    }

    public boolean isCorrectRanges() {
        return rangeEditor.isCorrectValue();
    }

    public boolean isValidRanges() {
        return rangeEditor.isValidRanges();
    }

    public boolean isValidChoices() {
        return choiceEditor.areChoicesValid();
    }

    public void setDefaultFlagToEditor(final boolean isDefValue) {
        if (showValueRestrictonEditor) {
            rangeEditor.setDefaultFlagToEditor(isDefValue);
            choiceEditor.setDefault(isDefValue);
        }
    }

    public void setRanges(final String min, final String max, final boolean isDefValue) {
        if (showValueRestrictonEditor) {
            rangeEditor.setValue(min, max, isDefValue);
        }
    }

    public void setDefRanges(final PolicyRange range, final int type) {
        if (showValueRestrictonEditor) {
            rangeEditor.setDefValue(range, type);
        }
    }

    public boolean isFinal() {
        // It returns false when the access group is hidden, so isRestrictionValid then builds
        // restrictions with the flag cleared.
        return showAccessRestrictonEditor ? checkboxFinal.isSelected() : false;
    }

    public boolean isHidden() {
        return showAccessRestrictonEditor ? checkboxHidden.isSelected() : false;
    }

    public void setFinal(final boolean state) {
        if (showAccessRestrictonEditor) {
            // Detaching the listener keeps this programmatic change from firing an access-change
            // event.
            checkboxFinal.removeItemListener(this);
            checkboxFinal.setSelected(state);
            checkboxFinal.addItemListener(this);
        }
    }

    public void setHidden(final boolean state) {
        if (showAccessRestrictonEditor) {
            checkboxHidden.removeItemListener(this);
            checkboxHidden.setSelected(state);
            checkboxHidden.addItemListener(this);
        }
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        // Access checkboxes fire on both select and deselect. The radio buttons fire only on
        // SELECTED from a button other than currentCheckbox. For example, if Choice is current and
        // the user clicks Range, Choice's DESELECTED event is ignored; Range's SELECTED event
        // switches the panel, fires the type change and makes Range current.
        if (event.getSource() == checkboxFinal || event.getSource() == checkboxHidden) {
            // Access flag changes have their own command id, so listeners can tell them apart from
            // type changes.
            fireActionPerformed(new ActionEvent(this, changeAccessActionCommandID, changeAccessActionCommand));
        } else if (event.getStateChange() == ItemEvent.SELECTED && event.getSource() != currentCheckbox) {
            // The panel is switched and invalid mode ended before listeners are told, so they see
            // the new state.
            restrictionTypeChanged();
            fireActionPerformed(new ActionEvent(this, changeTypeActionCommandID, changeTypeActionCommand));
            currentCheckbox = (Component) event.getSource();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Events from the choice and range sub-editors are passed on unchanged, keeping their
        // original source and command.
        fireActionPerformed(e);
    }

    /**
     * ACCESS_CONTROLS titles the access group and VALUE_CONTROLS the value group, matching the
     * bits of showComponents; any other value is ignored.
     */
    public void setTitle(final int controlsType, final String title) {
        if (controlsType == ACCESS_CONTROLS) {
            accessRestrictionTitle.setTitle(title);
        } else if (controlsType == VALUE_CONTROLS) {
            valueRestrictionTitle.setTitle(title);
        }
    }
}
