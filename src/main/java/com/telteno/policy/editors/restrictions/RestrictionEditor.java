package com.telteno.policy.editors.restrictions;

import NortaZo.TelteNo.policy.impl.PolicyRestriction;

import com.telteno.common.awt.FPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RestrictionEditor is base class of restriction editors. It notifies the
 * registered action listeners about changes.
 */
public abstract class RestrictionEditor extends FPanel {
	/**
	 * Constant for creating access controls.
	 */
	public static final int ACCESS_CONTROLS = 1;

	/**
	 * Constant for creating value controls.
	 */
	public static final int VALUE_CONTROLS = 2;

	/**
	 * Change access action command
	 */
	public static final String changeAccessActionCommand = "Change access action command";

	/**
	 * Each command string pairs with an ID below. The IDs chain from changeTypeActionCommandID =
	 * 0, so changeRangeCommandID is 7 and fixedStateChangeActionCommangID is 8. Inserting a
	 * constant into the chain shifts every later ID.
	 */
	public static final String changeTypeActionCommand = "Change type action command";

	/**
	 * Set hidden action command
	 */
	public static final String setHiddenActionCommand = "Set hidden action command";

	/**
	 * Set final action command
	 */
	public static final String setFinalActionCommand = "Set final action command";

	/**
	 * Set unhidden action command
	 */
	public static final String setUnHiddenActionCommand = "Set unhidden action command";

	/**
	 * Set unfinal action command
	 */
	public static final String setUnFinalActionCommand = "Set unfinal action command";

	/**
	 * Change choice action command
	 */
	public static final String changeChoiceCommand = "change choice command";

	/**
	 * Change range action command
	 */
	public static final String changeRangeCommand = "change range command";

	/**
	 * Fixed state change command
	 */
	public static final String fixedStateChangeActionCommang = "Fixed state change action command";

	/**
	 * Change type action command id
	 */
	public static final int changeTypeActionCommandID = 0;

	/**
	 * Change access action command id
	 */
	public static final int changeAccessActionCommandID = changeTypeActionCommandID + 1;

	/**
	 * Set hidden action command id
	 */
	public static final int setHiddenActionCommandID = changeAccessActionCommandID + 1;

	/**
	 * Set final action command id
	 */
	public static final int setFinalActionCommandID = setHiddenActionCommandID + 1;

	/**
	 * Set unhidden action command id
	 */
	public static final int setUnHiddenActionCommandID = setFinalActionCommandID + 1;

	/**
	 * Set unfinal action command id
	 */
	public static final int setUnFinalActionCommandID = setUnHiddenActionCommandID + 1;

	/**
	 * Change choice action command
	 */
	public static final int changeChoiceCommandID = setUnFinalActionCommandID + 1;

	/**
	 * Change range action command
	 */
	public static final int changeRangeCommandID = changeChoiceCommandID + 1;

	/**
	 * Fixed state change action command
	 */
	public static final int fixedStateChangeActionCommangID = changeRangeCommandID + 1;

	/**
	 * Value editor type Choice
	 */
	public static final int ChoiceEditorType = 0;

	/**
	 * Value editor type Range
	 */
	public static final int RangeEditorType = ChoiceEditorType + 1;

	/**
	 * Value editor type None
	 */
	public static final int NoneEditorType = RangeEditorType + 1;

	/**
	 * If it is editable or not
	 */
	protected boolean editable = true;

	/*
	 * List of action listeneres.
	 */
	private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<ActionListener>();

	/**
	 * Creates a new restriction editor.
	 */
	protected RestrictionEditor(boolean isEditable) {
		editable = isEditable;
		// Not opaque, so the parent's background shows through the editor.
		setOpaque(false);
	}

	/**
	 * Returns true is it is editable or not.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Start editor
	 */
	public void start(PolicyRestriction valueRestr, PolicyRestriction typeRestr, byte snmpType, boolean multiline) {
	}

	/**
	 * Stop editor
	 */
	public void stop() {
	}

	/**
	 * Checks if this restriction editor is containing a valid restriction, that
	 * is no control uses contradictory or erroneous values.
	 *
	 * @return True is this componnet is valid
	 */
	public boolean isRestrictionValid() {
		// The base editor reports valid. Subclasses with controls override this to check their
		// values.
		return true;
	}

	/**
	 * Registers an action listener.
	 *
	 * @param aListener
	 *            the action listener to register
	 */
	public final void addActionListener(ActionListener aListener) {
		// Final, so subclasses cannot bypass this list. Copy-on-write lets a listener remove
		// itself while an event is being delivered.
		actionListeners.add(aListener);
	}

	/**
	 * Removes a defined action listener.
	 *
	 * @param aListener
	 *            the action listener
	 */
	public final void removeActionListener(ActionListener aListener) {
		actionListeners.remove(aListener);
	}

	/**
	 * Sends an action event to the registered action listeners.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		// Iteration runs over a snapshot. A listener added during dispatch is first called on the
		// next event.
		for (ActionListener listener : actionListeners) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * Gets title of message box, that will be showed with ErrorMessageNoDetail.
	 *
	 * @return Title for message box. By default return null.
	 */
	public String getMessageBoxTitle() {
		// Null means no specific title is supplied.
		return null;
	}
}
