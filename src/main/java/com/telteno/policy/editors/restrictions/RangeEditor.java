package com.telteno.policy.editors.restrictions;

import NortaZo.TelteNo.policy.editors.ValueChangeEvent;
import NortaZo.TelteNo.policy.editors.ValueChangeListener;
import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.SnmpTimeticks;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.common.awt.FGridBagConstraints;
import com.telteno.common.awt.FGridBagLayout;
import com.telteno.common.awt.FLabel;
import com.telteno.common.awt.FPanel;
import com.telteno.common.util.ResourceUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingConstants;

/**
 * A componnet for editing two values in one place.
 */
final class RangeEditor extends FPanel implements ValueChangeListener {

	protected ValueEditor minValueEditor = null;
	protected ValueEditor maxValueEditor = null;
	protected final FLabel pointsLabel = new FLabel();
	protected final FLabel minRangeLabel = new FLabel();
	protected final FLabel maxRangeLabel = new FLabel();
	protected final FLabel fromLabel = new FLabel(ResourceUtils.getResourceString("from"));
	protected final FLabel toLabel = new FLabel(ResourceUtils.getResourceString("to"));
	protected final FLabel defMinValue = new FLabel();
	protected final FLabel defMaxValue = new FLabel();
	protected boolean enabled = true;
	/**
	 * Copy-on-write lets a listener add or remove listeners while an event is dispatched, without
	 * a ConcurrentModificationException.
	 */
	private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<ActionListener>();
	/**
	 * True while setValue pushes values into the editors. valueChanged ignores changes during that
	 * time, so no change event fires and the default flags are kept.
	 */
	protected boolean internalSet = false;
	protected PolicyRange defRange = null;
	private boolean invalidMode = false;

	/**
	 * Creates empty range editor
	 */
	RangeEditor() {
		super();
		this.pointsLabel.setFont(new Font(Font.DIALOG, Font.BOLD, 12));
		this.pointsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.pointsLabel.setText(ResourceUtils.getResourceString("pointsWithGaps"));
		this.pointsLabel.setPreferredSize(new Dimension(this.pointsLabel.getPreferredSize().width + 5, 10));
		this.minRangeLabel.setText(ResourceUtils.getResourceString("minRange"));
		this.maxRangeLabel.setText(ResourceUtils.getResourceString("maxRange"));
		setLayout(new FGridBagLayout());
	}

	public void start() {
		// do nothing
	}

	public void stop() {
		// do nothing
	}

	/**
	 * Set new value editor on this component.
	 * 
	 * @param minValueEditor
	 *            An editor for the lower value.
	 * @param maxValueEditor
	 *            An editor for the upper value.
	 */
	public void setValueEditor(int snmpType, ValueEditor minValueEditor, ValueEditor maxValueEditor) {
		// remove old components
		if (this.minValueEditor != null) {
			// Old editors and labels are removed first; otherwise repeated calls would leave stale
			// components in the grid.
			remove(this.minValueEditor.getComponent());
		}
		if (this.maxValueEditor != null) {
			remove(this.maxValueEditor.getComponent());
		}
		remove(this.minRangeLabel);
		remove(this.maxRangeLabel);
		remove(this.defMinValue);
		remove(this.defMaxValue);
		this.minValueEditor = minValueEditor;
		this.maxValueEditor = maxValueEditor;
		// add new ones
		if (this.minValueEditor != null && this.maxValueEditor != null) {
			// Time ticks stack "from"/"to" rows with each default below its editor (rows 0-3).
			// Other types put both editors in row 0 around pointsLabel, with the defaults in row 1.
			if (snmpType == SnmpVarTypes.TIME_TICKS_TYPE) {
				// Time ticks
				remove(this.pointsLabel);
				add(this.fromLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(minValueEditor.getComponent(), FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(this.minRangeLabel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_NORTHEAST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(this.defMinValue, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(this.toLabel, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(maxValueEditor.getComponent(), FGridBagLayout.getSharedConstraints(1, 2, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(this.maxRangeLabel, FGridBagLayout.getSharedConstraints(0, 3, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_NORTHEAST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
				add(this.defMaxValue, FGridBagLayout.getSharedConstraints(1, 3, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 5, 5, 5, 5));
			} else {
				// all components, except time ticks
				remove(this.fromLabel);
				remove(this.toLabel);
				add(minValueEditor.getComponent(), FGridBagLayout.getSharedConstraints(0, 0, 2, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 5, 5, 0));
				add(this.pointsLabel, FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_SOUTH, FGridBagConstraints.Fill.GB_NONE, 0, 5, 8, 5));
				add(maxValueEditor.getComponent(), FGridBagLayout.getSharedConstraints(3, 0, 2, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 5, 10));
				add(this.minRangeLabel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0.0, 1.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 12, 0, 0));
				add(this.defMinValue, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 1.0, 1.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 10, 0, 0));
				add(this.maxRangeLabel, FGridBagLayout.getSharedConstraints(3, 1, 1, 1, 0.0, 1.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 2, 0, 0));
				add(this.defMaxValue, FGridBagLayout.getSharedConstraints(4, 1, 1, 1, 1.0, 1.0,
						FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 10, 0, 0));
			}
			this.maxValueEditor.setEditable(this.enabled);
			this.minValueEditor.setEditable(this.enabled);
			// Edits in either editor reach valueChanged.
			this.minValueEditor.addValueChangeListener(this);
			this.maxValueEditor.addValueChangeListener(this);
		} else {
			remove(this.fromLabel);
			remove(this.toLabel);
			remove(this.pointsLabel);
		}
		validate();
	}

	/**
	 * Set enablity to editable.
	 */
	public void setEnabled(boolean enable) {
		// Stored so that editors set later through setValueEditor get the same editability.
		this.enabled = enable;
		if (this.maxValueEditor != null) {
			this.maxValueEditor.setEditable(this.enabled);
		}
		if (this.minValueEditor != null) {
			this.minValueEditor.setEditable(this.enabled);
		}
	}

	/**
	 * Switches invalid mode; in invalid mode the editors are read-only, and out of it they are as
	 * setEnabled left them. The editors are marked as erroneous whenever the mode changes.
	 */
	void setInvalidMode(boolean b) {
		// Acts only on a real change. Both editors are flagged as errors whether the mode is
		// turned on or off.
		if (this.invalidMode != b) {
			this.invalidMode = b;
			if (this.minValueEditor != null) {
				this.minValueEditor.setEditable(!this.invalidMode && this.enabled);
				this.minValueEditor.setError(true);
				this.maxValueEditor.setEditable(!this.invalidMode && this.enabled);
				this.maxValueEditor.setError(true);
			}
		}
	}

	/**
	 * Is showing in invalid mode.
	 *
	 * @see setInvalidMode
	 */
	boolean isInvalidMode() {
		return this.invalidMode;
	}

	/**
	 * Registers an action listener.
	 *
	 * @param aListener
	 *            the action listener to register
	 */
	public void addActionListener(ActionListener aListener) {
		this.actionListeners.add(aListener);
	}

	/**
	 * Removes a defined action listener.
	 *
	 * @param aListener
	 *            the action listener
	 */
	public void removeActionListener(ActionListener aListener) {
		this.actionListeners.remove(aListener);
	}

	/**
	 * Sends an action event to the registered action listeners.
	 */
	private void fireActionPerformed(ActionEvent event) {
		for (ActionListener listener : this.actionListeners) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * Sets the default range shown below the editors.
	 */
	public void setDefValue(PolicyRange range, int type) {
		this.defRange = range;
		// With no default range, the default labels are hidden and no range check applies to the
		// colouring.
		if (range == null) {
			this.minRangeLabel.setVisible(false);
			this.maxRangeLabel.setVisible(false);
			this.defMinValue.setVisible(false);
			this.defMaxValue.setVisible(false);
		} else {
			// Time ticks show the long bounds formatted by SnmpTimeticks. Other types show the
			// bound strings as they are.
			if (type == SnmpVarTypes.TIME_TICKS_TYPE) {
				this.defMinValue.setText(SnmpTimeticks.toString(range.getLongLower()));
				this.defMaxValue.setText(SnmpTimeticks.toString(range.getLongHigher()));
			} else {
				this.defMinValue.setText(range.getLower());
				this.defMaxValue.setText(range.getHigher());
			}
			this.minRangeLabel.setVisible(true);
			this.maxRangeLabel.setVisible(true);
			this.defMinValue.setVisible(true);
			this.defMaxValue.setVisible(true);
		}
		validate();
		// The default range takes part in the error colouring, so the colours are recomputed.
		updateForegraundColorInValueEditor();
	}

	/**
	 * Sets the range values and whether they are default values.
	 */
	public void setValue(String minValue, String maxValue, boolean isDefValue) {
		// Suppresses valueChanged while the editors are filled. Without it, loading a default
		// value would fire a change event and clear the default flag.
		this.internalSet = true;
		// With either editor missing, the values are dropped but colouring still runs.
		if (this.minValueEditor == null || this.maxValueEditor == null) {
			// do nothing
		} else {
			this.minValueEditor.setValue(SnmpVar.createSnmpVar(SnmpVarTypes.INTEGER_TYPE, minValue), null);
			this.maxValueEditor.setValue(SnmpVar.createSnmpVar(SnmpVarTypes.INTEGER_TYPE, maxValue), null);
			this.minValueEditor.setDefault(isDefValue);
			this.maxValueEditor.setDefault(isDefValue);
		}
		this.internalSet = false;
		updateForegraundColorInValueEditor();
	}

	public void setDefaultFlagToEditor(boolean isDefValue) {
		if (this.minValueEditor == null || this.maxValueEditor == null) {
			// do nothing
		} else {
			this.minValueEditor.setDefault(isDefValue);
			this.maxValueEditor.setDefault(isDefValue);
			this.minValueEditor.getComponent().validate();
			this.maxValueEditor.getComponent().validate();
		}
	}

	/**
	 * Returns the lower value.
	 */
	public String getMinValue() {
		// Requires an editor to be set; returns null when the editor's value holds no string.
		return this.minValueEditor.getValue().getValue() != null ? this.minValueEditor.getValue().getValue() : null;
	}

	/**
	 * Returns the upper value.
	 */
	public String getMaxValue() {
		return this.maxValueEditor.getValue().getValue() != null ? this.maxValueEditor.getValue().getValue() : null;
	}

	/**
	 * Checks if this componnet contains a valid range, that is both values
	 * must exist, be numeric and the lower must not exceed the upper.
	 *
	 * @return True if values form a valid range
	 */
	public boolean isCorrectValue() {
		String max = getMaxValue();
		String min = getMinValue();
		try {
			// Both bounds must be present and numeric with min <= max. Example: "10".."9.5" gives
			// false, "5".."5" gives true, "a".."5" gives false, "".."5" gives false.
			return !((max == null || min == null) || (max.equals("") || min.equals("")) || Float
					.parseFloat(min) > Float.parseFloat(max));
		} catch (NumberFormatException exc) {
			return false;
		}
	}

	/**
	 * Both ranges are ok
	 */
	public boolean isValidRanges() {
		// Reflects the error flags last set by updateForegraundColorInValueEditor.
		return (!this.minValueEditor.isError() && !this.maxValueEditor.isError());
	}

	/**
	 * Invoked when contents of a component in the child has been modified.
	 */
	public void valueChanged(ValueChangeEvent e) {
		// Only user edits reach here: they fire changeRangeCommand and mark both values as no
		// longer default.
		if (!this.internalSet) {
			if (this.actionListeners != null) {
				fireActionPerformed(new ActionEvent(this, RestrictionEditor.changeRangeCommandID,
						RestrictionEditor.changeRangeCommand));
			}
			this.minValueEditor.setDefault(false);
			this.maxValueEditor.setDefault(false);
			updateForegraundColorInValueEditor();
		}
	}

	/**
	 * Checks if both values are given but are not numeric or the lower
	 * exceeds the upper.
	 *
	 * @return True if range is wrong.
	 */
	private boolean isDefinedWrongRange() {
		String max = getMaxValue();
		String min = getMinValue();
		try {
			// Unlike isCorrectValue, a missing bound is not wrong here. "".."5" gives false;
			// "a".."5" gives true; "7".."3" gives true.
			return !(max == null || min == null || max.equals("") || min.equals("")) && Float.parseFloat(min) > Float.parseFloat(max);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	void updateForegraundColorInValueEditor() {
		if (this.minValueEditor != null) {
			boolean definedWrongRange = isDefinedWrongRange();
			// A bound is in error if the pair is inverted, its value is invalid, or it falls
			// outside the default range.
			final boolean minError = definedWrongRange
					|| (this.minValueEditor.getValue() != null && !this.minValueEditor.getValue().isValid())
					|| (this.defRange != null && !this.defRange.isAcceptable(this.minValueEditor.getValue()));
			this.minValueEditor.setError(minError);
			final boolean maxError = definedWrongRange
					|| (this.maxValueEditor.getValue() != null && !this.maxValueEditor.getValue().isValid())
					|| (this.defRange != null && !this.defRange.isAcceptable(this.maxValueEditor.getValue()));
			this.maxValueEditor.setError(maxError);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The preferred width is fixed at 100 so the container decides the width; the height
		// follows the content.
		return new Dimension(100, super.getPreferredSize().height);
	}
}
